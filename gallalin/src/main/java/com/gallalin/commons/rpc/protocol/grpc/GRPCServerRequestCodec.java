/*
 * Decoded gRPC-style call that turns byte-string params into typed arguments. Each param is read
 * as UTF-8 text: String targets take the text as it is, and other targets are parsed as JSON by
 * Gson.
 */
package com.gallalin.commons.rpc.protocol.grpc;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.gallalin.commons.rpc.RPCException;
import com.gallalin.commons.rpc.protocol.RPCRegistryCodec;

import java.lang.reflect.Type;
import java.util.List;

class GRPCServerRequestCodec implements RPCRegistryCodec {
	private Gson gson;
	private String serviceName;
	private String methodName;
	private List<ByteString> params;
	
	public GRPCServerRequestCodec(Gson gson, String service, String method, List<ByteString> params) throws RPCException {
		this.gson = gson;
		this.serviceName = service;
		this.methodName = method;
		this.params = params;
	}

	@Override
	public String method() {
		// Joins the two names with a dot, e.g. service Greeter and method hello give
		// Greeter.hello.
		return String.format("%s.%s", serviceName, methodName);
	}

	@Override
	public Object[] params(Type[] paramTypes) throws RPCException {
		// No types and no params means a call without arguments, and null is returned rather than
		// an empty array.
		if (null == paramTypes && null == this.params)
			return null;

		// When exactly one side is null the params cannot be matched, so an exception is thrown.
		if (null != paramTypes && null == this.params || null == paramTypes && null != this.params)
			throw new RPCException("params is not valied");

		// Params are matched to types by position, so their counts must be equal.
		if (paramTypes.length != this.params.size())
			throw new RPCException(
					String.format("The size of params[%d] and types[%d] is not same", this.params.size(), paramTypes.length));

		Object[] result = new Object[paramTypes.length];

		for (int i = 0; i < paramTypes.length; i++) {
			Type paramType = paramTypes[i];
			String param = this.params.get(i).toStringUtf8();

			// A String target keeps the raw text, so abc stays abc; any other target, e.g. int
			// with text 42, is parsed by Gson as JSON.
			if (paramType.equals(String.class)) {
				result[i] = param;
				continue;
			}

			result[i] = gson.fromJson(param, paramType);
		}

		return result;
	}
}
