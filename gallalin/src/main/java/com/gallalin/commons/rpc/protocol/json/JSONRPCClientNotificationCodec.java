/*
 * Decodes a notification body and converts its string params into typed arguments with Jackson.
 * The body is parsed once, in the constructor, and method and params then read only the stored
 * object. String and primitive targets are converted from the raw text, and other targets are
 * parsed from it as JSON.
 */
package com.gallalin.commons.rpc.protocol.json;

import com.google.gson.internal.Primitives;
import com.gallalin.commons.rpc.RPCException;
import com.gallalin.commons.rpc.protocol.RPCClientNotificationCodec;

import java.io.IOException;
import java.lang.reflect.Type;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

public class JSONRPCClientNotificationCodec implements RPCClientNotificationCodec {
	private ObjectMapper objectMapper;
	private JSONClientNotification notification;

	public JSONRPCClientNotificationCodec(final ObjectMapper objectMapper, byte[] buff) throws RPCException {
		this.objectMapper = objectMapper;
		try {
			// A parse failure is wrapped in RPCException, so a codec object is never created
			// without a decoded body.
			this.notification = this.objectMapper.readValue(buff, JSONClientNotification.class);
		} catch (IOException e) {
			throw new RPCException("cannot unmarsharling", e);
		}
	}

	@Override
	public String method() {
		return this.notification.method;
	}

	@Override
	public Object[] params(Type[] paramTypes) throws RPCException {
		// No types and no params means a call without arguments, so null is returned rather than
		// an empty array.
		if (null == paramTypes && null == this.notification.params)
			return null;

		// When exactly one side is null the params cannot be matched, so an exception is thrown.
		if (null != paramTypes && null == this.notification.params
				|| null == paramTypes && null != this.notification.params)
			throw new RPCException("params is not valied");

		// Params are matched to types by position, so their counts must be equal.
		if (paramTypes.length != this.notification.params.size())
			throw new RPCException(
					String.format("The size of params[%d] and types[%d] is not same", this.notification.params.size(), paramTypes.length));

		Object[] result = new Object[paramTypes.length];

		for (int i = 0; i < paramTypes.length; i++) {
			Type paramType = paramTypes[i];
			String param = this.notification.params.get(i);

			try {
				JavaType targetType = this.objectMapper.getTypeFactory().constructType(paramType);
				
				// Primitive or String targets go through convertValue on the raw text, so abc
				// stays abc without JSON quotes; other targets parse the text as JSON, e.g.
				// {"a":1} into a bean.
				if (Primitives.isPrimitive(paramType) || paramType.getTypeName().equals(String.class.getName()))
				{
					result[i] = this.objectMapper.convertValue(param, targetType);
				} else {
					result[i] = this.objectMapper.readValue(param, targetType);
				}
			} catch (IOException e) {
				throw new RPCException("cannot unmarsharling", e);
			}
		}

		return result;
	}
}
