/*
 * Builds JSON-RPC request bytes on the client and wraps reply bytes in a response codec. Outgoing
 * params are first flattened to strings by JSONUtil. They are then packed with the fixed version
 * and the caller's id, and written as UTF-8 JSON by the mapper inherited from JSONRPCCodec.
 */
package com.gallalin.commons.rpc.protocol.json;

import com.gallalin.commons.rpc.RPCException;
import com.gallalin.commons.rpc.protocol.RPCClientCodec;
import com.gallalin.commons.rpc.protocol.RPCClientResponseCodec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class JSONRPCClientCodec extends JSONRPCCodec implements RPCClientCodec {
	public JSONRPCClientCodec() {
		super();
	}

	public JSONRPCClientCodec(final ObjectMapper objectMapper) {
		super(objectMapper);
	}

	@Override
	public byte[] request(String method, Object[] params, Object id) throws RPCException {
		// Because params become strings first, a bean travels as an escaped JSON string inside the
		// params array, e.g. "{\"a\":1}".
		List<String> _params = JSONUtil.convertParamsToStringArray(this.objectMapper, params);
		
		JSONClientRequest request = new JSONClientRequest(JSONRPC.version, method, _params, id);

		try {
			String json = this.objectMapper.writeValueAsString(request);
			return json.getBytes(StandardCharsets.UTF_8);

		} catch (IOException e) {
			throw new RPCException("cannot marsharling", e);
		}
	}

	@Override
	public RPCClientResponseCodec response(byte[] buf) throws RPCException {
		// The response codec decodes in its constructor, so malformed bytes throw RPCException
		// here, before any accessor is called.
		return new JSONRPCClientResponseCodec(this.objectMapper, buf);
	}
}
