/*
 * Client-side codec contract: turns a call into bytes to send, and wraps received bytes for
 * decoding.
 */
package com.gallalin.commons.rpc.protocol;

import com.gallalin.commons.rpc.RPCException;

public interface RPCClientCodec {
	byte[] request(String method, Object[] params, Object id) throws RPCException;

	RPCClientResponseCodec response(byte[] buff) throws RPCException;
}
