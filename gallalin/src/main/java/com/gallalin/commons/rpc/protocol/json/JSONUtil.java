/*
 * Flattens call params into a list of strings for a JSON-RPC request, one entry per param, in
 * order.
 */
package com.gallalin.commons.rpc.protocol.json;

import com.google.gson.internal.Primitives;
import com.gallalin.commons.rpc.RPCException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public abstract class JSONUtil {
	public static List<String> convertParamsToStringArray(final ObjectMapper objectMapper, Object[] params)
			throws RPCException {
		List<String> values = new ArrayList<String>();

		// Null or empty input gives an empty list, not null.
		if (null == params || 0 == params.length)
			return values;

		try {
			for (Object param : params) {

				Class<?> clazz = param.getClass();

				// A String is added as it is, e.g. abc rather than the quoted JSON "abc"; other
				// values, such as the number 42 or a bean, are written as JSON text like 42 or
				// {"a":1}.
				if (Primitives.isPrimitive(clazz) || clazz.equals(String.class)) {
					values.add(String.valueOf(param));
					continue;
				}

				values.add(objectMapper.writeValueAsString(param));
			}

		} catch (IOException e) {
			throw new RPCException("cannot unmarsharling", e);
		}

		return values;
	}
}
