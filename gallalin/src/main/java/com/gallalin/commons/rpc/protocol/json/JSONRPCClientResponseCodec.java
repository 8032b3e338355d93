/*
 * Client-side decoding of one JSON-RPC reply. The bytes are parsed once, in the constructor. The
 * stored result is then either read as a typed value or, for a notification, written back to JSON
 * and handed to a notification codec. error and id return the decoded fields directly.
 */
package com.gallalin.commons.rpc.protocol.json;

import com.google.gson.internal.Primitives;
import com.gallalin.commons.rpc.RPCException;
import com.gallalin.commons.rpc.protocol.RPCClientNotificationCodec;
import com.gallalin.commons.rpc.protocol.RPCClientResponseCodec;
import com.gallalin.commons.rpc.protocol.RPCError;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

public class JSONRPCClientResponseCodec implements RPCClientResponseCodec{
	private ObjectMapper objectMapper;
	private JSONClientResponse response;
	
	public JSONRPCClientResponseCodec(final ObjectMapper objectMapper, byte[] buff) throws RPCException {
		this.objectMapper = objectMapper;
		try {
			// Unknown fields are accepted only if the mapper allows them; the default JSONRPCCodec
			// mapper does.
			this.response = this.objectMapper.readValue(buff, JSONClientResponse.class);
		} catch (IOException e) {
			throw new RPCException("cannot unmarsharling", e);
		}
	}
	
	@Override
	public boolean isNotification() {
		// A message with no id and no error but a result counts as a notification, e.g.
		// {"jsonrpc":"2.0","result":{"method":"tick","params":[]}}; its result holds the
		// notification body.
		return null == this.response.id && null == this.response.error && null != this.response.result;
	}

	@Override
	public RPCClientNotificationCodec notification() throws RPCException {
		try {
			// The decoded result is written back to JSON text, so the notification codec can parse
			// it as a notification body.
			String json = this.objectMapper.writeValueAsString(this.response.result);
			return new JSONRPCClientNotificationCodec(this.objectMapper, json.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RPCException("cannot marsharling", e);
		}
	}

	@Override
	public <T> T result(Class<T> resultType) throws RPCException {
		String json = null;
		try {
			// The JSON text built here is read only for targets that are neither primitive nor
			// String.
			json = this.objectMapper.writeValueAsString(this.response.result);
			
		} catch (IOException e) {
			throw new RPCException("cannot marsharling", e);
		}

		try {
			JavaType targetType = this.objectMapper.getTypeFactory().constructType(resultType);
			
			// String and primitive targets go through convertValue on the result value itself, so
			// a string result comes without JSON quotes.
			if (Primitives.isPrimitive(resultType) || resultType.equals(String.class)) {
				return this.objectMapper.convertValue(this.response.result, targetType);
			}
		
			// Other targets, e.g. a bean or a List, are parsed from the re-serialized JSON, using
			// the full Jackson type of the target.
			return this.objectMapper.readValue(json, targetType);
		} catch (IOException e) {
			throw new RPCException("cannot unmarsharling", e);
		}
	}

	@Override
	public RPCError error() {
		// This is null when the reply carried no error field.
		return this.response.error;
	}

	@Override
	public Object id() {
		return this.response.id;
	}
}
