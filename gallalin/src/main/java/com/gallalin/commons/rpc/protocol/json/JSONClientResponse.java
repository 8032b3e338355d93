/*
 * Jackson target for a reply on the client side. The jsonrpc key maps to version, and result keeps
 * whatever value Jackson decodes for it.
 */
package com.gallalin.commons.rpc.protocol.json;

import com.gallalin.commons.rpc.protocol.RPCError;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonRawValue;

public class JSONClientResponse {
	@JsonProperty("jsonrpc")
	public String version;
	@JsonRawValue
	public Object result;
	public RPCError error;
	public Object id;
}
