package com.gallalin.commons.rpc;

/**
 * Checked failure of an RPC call; its data is the cause's message, sent as the JSON-RPC error's
 * data.
 */
public class RPCException extends Exception {

	public RPCException(String message) {
		super(message);
	}

	public RPCException(String message, Throwable throwable) {
		super(message, throwable);
	}

	/**
	 * Null when there is no cause; otherwise the cause's message, which may itself be null.
	 */
	public Object getData() {
		return null == getCause() ? null : getCause().getMessage();
	}
}
