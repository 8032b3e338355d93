package com.gallalin.commons.rpc.protocol;

/**
 * The error member of a JSON-RPC response.
 */
public class RPCError {
	public int code;
	public String message;
	public Object data;

	/**
	 * The no-arg constructor lets the JSON mapper create instances when reading responses.
	 */
	public RPCError() {
	}

	public RPCError(int code, String message, Object data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}
}
