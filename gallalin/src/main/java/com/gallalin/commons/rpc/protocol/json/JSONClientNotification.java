/*
 * Jackson target for a notification body: the method name plus each param held as a string.
 */
package com.gallalin.commons.rpc.protocol.json;

import java.util.List;

public class JSONClientNotification {
	public String method;
	public List<String> params;
}
