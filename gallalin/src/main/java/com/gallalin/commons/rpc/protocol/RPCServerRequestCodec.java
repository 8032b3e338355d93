/*
 * Server view of one decoded request, which can also encode the reply to that request.
 */
package com.gallalin.commons.rpc.protocol;

import com.gallalin.commons.rpc.RPCException;

public interface RPCServerRequestCodec extends RPCRegistryCodec {
	boolean hasResponse();

	byte[] response(Object reply, RPCException ex) throws RPCException;
}
