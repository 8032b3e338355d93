/*
 * Server-side decoding of one JSON-RPC request, and encoding of the reply to it. The constructor
 * parses the request once. params converts its string params into typed arguments, and response
 * wraps a reply or an exception together with the request id.
 */
package com.gallalin.commons.rpc.protocol.json;

import com.google.gson.internal.Primitives;
import com.gallalin.commons.rpc.RPCException;
import com.gallalin.commons.rpc.protocol.RPCError;
import com.gallalin.commons.rpc.protocol.RPCServerRequestCodec;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

class JSONRPCServerRequestCodec implements RPCServerRequestCodec {
	private ObjectMapper objectMapper;
	private JSONServerRequest request;

	public JSONRPCServerRequestCodec(final ObjectMapper objectMapper, byte[] buff) throws RPCException {
		this.objectMapper = objectMapper;
		try {
			// A parse failure is wrapped in RPCException, so a codec object is never created
			// without a decoded request.
			this.request = this.objectMapper.readValue(buff, JSONServerRequest.class);
		} catch (IOException e) {
			throw new RPCException("cannot unmarsharling", e);
		}
	}

	@Override
	public String method() {
		return this.request.method;
	}

	@Override
	public Object[] params(Type[] paramTypes) throws RPCException {
		// No types and no params means a call without arguments, so null is returned rather than
		// an empty array.
		if (null == paramTypes && null == this.request.params)
			return null;

		// When exactly one side is null the params cannot be matched, so an exception is thrown.
		if (null != paramTypes && null == this.request.params || null == paramTypes && null != this.request.params)
			throw new RPCException("params is not valied");

		// Params are matched to types by position, so their counts must be equal.
		if (paramTypes.length != this.request.params.size())
			throw new RPCException(
					String.format("The size of params[%d] and types[%d] is not same", this.request.params.size(), paramTypes.length));

		Object[] result = new Object[paramTypes.length];

		for (int i = 0; i < paramTypes.length; i++) {
			Type paramType = paramTypes[i];
			String param = this.request.params.get(i);

			JavaType targetType = this.objectMapper.getTypeFactory().constructType(paramType);
			// Primitive or String targets take the raw text via convertValue, so abc stays abc; a
			// failed conversion here leaves as an unchecked exception from convertValue rather
			// than as RPCException.
			if (Primitives.isPrimitive(paramType) || paramType.getTypeName().equals(String.class.getName())) {
				result[i] = this.objectMapper.convertValue(param, targetType);
				continue;
			}

			try {
				// Other targets parse the text as JSON, e.g. {"a":1} into a bean, and a failure is
				// wrapped in RPCException.
				result[i] = this.objectMapper.readValue(param, targetType);
			} catch (IOException e) {
				throw new RPCException("cannot unmarsharling", e);
			}

		}

		return result;
	}

	@Override
	public boolean hasResponse() {
		// A request without an id expects no reply.
		return null != this.request.id;
	}

	@Override
	public byte[] response(Object reply, RPCException ex) throws RPCException {
		RPCError rpcError = null;

		if (null != ex) {
			// Every failure is reported with code 1, together with the exception's message and
			// data.
			rpcError = new RPCError(1, ex.getMessage(), ex.getData());
		}

		JSONServerResponse response = new JSONServerResponse(JSONRPC.version, reply, rpcError);
		// The reply echoes the request id, so the client can match it to its call.
		response.id = this.request.id;

		try {
			String json = this.objectMapper.writeValueAsString(response);
			return json.getBytes(StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RPCException("cannot marsharling", e);
		}
	}
}
