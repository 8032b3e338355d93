/*
 * Keeps a bean and a method table for each service name and dispatches an inbound call by
 * splitting its method name at the last dot. For example, "A.B.Do" goes to service "A.B" and
 * method "Do". The codec then decodes the params against the chosen method's generic parameter
 * types, and reflection runs the method on that service's bean. Each failure along the way
 * surfaces as RPCException.
 */
package com.gallalin.commons.rpc.registry;

import com.gallalin.commons.rpc.RPCException;
import com.gallalin.commons.rpc.protocol.RPCRegistryCodec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Services by name, each with its methods by RPC name; a call "ServiceName.MethodName" runs that
 * method on the service's bean.
 */
public class RPCRegistry implements RPCInvoker {
	/**
	 * Both maps share the same service-name keys and are filled together by registerService;
	 * registering a name again replaces both its bean and its method table.
	 */
	private Map<String, Object> beans = new ConcurrentHashMap<>();
	private Map<String, Map<String, Method>> methods = new ConcurrentHashMap<>();

	public void registerService(Object bean, String name, Map<String, Method> methods) throws RPCException {
		this.beans.put(name, bean);
		this.methods.put(name, methods);
	}

	@Override
	public Object invoke(RPCRegistryCodec codec) throws RPCException {
		String name = codec.method();
		// A null method name yields -1, so it is refused the same way as a name with no dot.
		int dot = null == name ? -1 : name.lastIndexOf('.');
		if (0 > dot) {
			throw new RPCException(String.format("Method[%s] is not valid", name));
		}

		String serviceName = name.substring(0, dot);
		Map<String, Method> serviceMethods = this.methods.get(serviceName);
		if (null == serviceMethods) {
			throw new RPCException(String.format("There is no service[%s]", serviceName));
		}
		Method method = serviceMethods.get(name.substring(dot + 1));
		if (null == method) {
			throw new RPCException(String.format("There is no method[%s]", name));
		}

		Object[] params = codec.params(method.getGenericParameterTypes());
		try {
			return method.invoke(this.beans.get(serviceName), params);
		} catch (InvocationTargetException e) {
			// Unwrapping keeps the invoked method's own exception as the cause, so
			// RPCException.getData sends that exception's message to the caller.
			throw new RPCException(String.format("Method[%s] failed", name), e.getCause());
		} catch (Exception e) {
			throw new RPCException(String.format("Method[%s] cannot be invoked", name), e);
		}
	}
}
