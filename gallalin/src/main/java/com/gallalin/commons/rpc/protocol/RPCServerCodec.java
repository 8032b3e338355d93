/*
 * Server-side codec contract: decodes incoming request bytes and encodes outgoing notifications
 * into bytes.
 */
package com.gallalin.commons.rpc.protocol;

import com.gallalin.commons.rpc.RPCException;

public interface RPCServerCodec {
	RPCServerRequestCodec request(byte[] buff) throws RPCException;

	byte[] notification(String method, Object... params) throws RPCException;
}
