/*
 * Notification body pushed by the server: a method name and its params, in call order.
 */
package com.gallalin.commons.rpc.protocol.json;

class JSONServerNotification {
	public String method;
	public Object[] params;

	JSONServerNotification(String method, Object[] params) {
		this.method = method;
		this.params = params;
	}
}
