/*
 * Reply envelope written by the server, with the version under the jsonrpc key. It carries either
 * a result or an error, plus the id of the request it answers.
 */
package com.gallalin.commons.rpc.protocol.json;

import com.gallalin.commons.rpc.protocol.RPCError;

import org.codehaus.jackson.annotate.JsonProperty;

class JSONServerResponse {
	@JsonProperty("jsonrpc")
	public String version;
	public Object result;
	public RPCError error;
	public Object id;

	JSONServerResponse(String version, Object result, RPCError error) {
		// The id is left null here: the request codec sets it afterwards, and the server's
		// notifications keep it null.
		this(version, result, error, null);
	}

	JSONServerResponse(String version, Object result, RPCError error, Object id) {
		this.version = version;
		this.result = result;
		this.error = error;
		this.id = id;
	}
}
