/*
 * Jackson target for an incoming request. The jsonrpc key maps to version, and each param is held
 * as a string.
 */
package com.gallalin.commons.rpc.protocol.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

class JSONServerRequest {
	@JsonProperty("jsonrpc")
	public String version;
	public String method;
	public List<String> params;
	public Object id;
}
