/*
 * Server side of JSON-RPC: it wraps incoming request bytes in a request codec, and encodes
 * notifications pushed by the server. A notification is written in the shape of a reply, with the
 * method and params as the result and a null id.
 */
package com.gallalin.commons.rpc.protocol.json;

import com.gallalin.commons.rpc.RPCException;
import com.gallalin.commons.rpc.protocol.RPCServerCodec;
import com.gallalin.commons.rpc.protocol.RPCServerRequestCodec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.codehaus.jackson.map.ObjectMapper;

public class JSONRPCServerCodec extends JSONRPCCodec implements RPCServerCodec {
	
	public JSONRPCServerCodec() {
		super();
	}
	
	public JSONRPCServerCodec(final ObjectMapper objectMapper) {
		super(objectMapper);
	}

	@Override
	public RPCServerRequestCodec request(byte[] buff) throws RPCException {
		return new JSONRPCServerRequestCodec(this.objectMapper, buff);
	}

	@Override
	public byte[] notification(String method, Object... params) throws RPCException {
		// The id and error stay null, so on the client isNotification returns true for this
		// message and notification can decode its result.
		JSONServerNotification notification = new JSONServerNotification(method, params);
		JSONServerResponse response = new JSONServerResponse(JSONRPC.version, notification, null);

		try {
			String json = this.objectMapper.writeValueAsString(response);
			return json.getBytes(StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RPCException("cannot marsharling", e);
		}
	}

}
