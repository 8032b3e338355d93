package com.gallalin.commons.rpc.protocol.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Outbound request shape, read on the other side as JSONServerRequest.
 */
class JSONClientRequest {
	/**
	 * Written under the JSON-RPC member name "jsonrpc" instead of the field name.
	 */
	@JsonProperty("jsonrpc")
	public String version;
	public String method;
	public List<String> params;
	public Object id;

	JSONClientRequest(String version, String method, List<String> params, Object id) {
		this.version = version;
		this.method = method;
		this.params = params;
		this.id = id;
	}
}
