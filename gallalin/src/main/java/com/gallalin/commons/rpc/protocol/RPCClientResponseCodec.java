/*
 * Client view of one decoded reply, which is either a notification or a result or error, along
 * with the id of the call it answers.
 */
package com.gallalin.commons.rpc.protocol;

import com.gallalin.commons.rpc.RPCException;

public interface RPCClientResponseCodec {
	boolean isNotification();

	RPCClientNotificationCodec notification() throws RPCException;

	<T> T result(Class<T> resultType) throws RPCException;

	RPCError error();

	Object id();
}
