/*
 * Lifecycle contract for services, plus a static helper that runs one lifecycle step across many
 * service instances. execServices picks instances from a class-keyed map in the order of the given
 * type array, optionally reversed, then calls the method named by the ServiceMethodType on each by
 * reflection. Types missing from the map are skipped; a null or empty map or type array returns
 * without calling anything.
 */
package com.gallalin.overflow.core.interfaces;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface Service {

	void initService() throws Exception;

	void startService() throws Exception;

	void stopService();

	void destroyService();

	/**
	 * Each constant's string must equal the matching no-argument method name, since execServices
	 * looks the method up by that name.
	 */
	public enum ServiceMethodType {
		INIT("initService"),
		START("startService"),
		STOP("stopService"),
		DESTROY("destroyService");

		private String stringValue;

		private ServiceMethodType(String string) {
			stringValue = string;
		}

		@Override
		public String toString() {
			return stringValue;
		}
	}

	public static void execServices(Map<Class<?>, Object> services,
			ServiceMethodType methodType,
			final Class<?>[] orderedTypes,
			boolean reverse) throws Exception {
		if (null == services || 0 == services.size()) {
			return;
		}

		if (null == orderedTypes || 0 == orderedTypes.length) {
			return;
		}

		List<Object> orderedServices = new ArrayList<Object>(orderedTypes.length);

		Object service;
		Class<?> clazz;
		if (reverse) {
			// Reverse order, e.g. types [A, B, C] yields C, B, A.
			for (int i = orderedTypes.length - 1; 0 <= i; --i) {
				clazz = orderedTypes[i];
				service = services.get(clazz);
				if (null == service) {
					continue;
				}
				orderedServices.add(service);
			}
		} else {
			for (int i = 0; i < orderedTypes.length; ++i) {
				clazz = orderedTypes[i];
				service = services.get(clazz);
				if (null == service) {
					continue;
				}
				orderedServices.add(service);
			}
		}

		if (0 == orderedServices.size()) {
			return;
		}

		Class<?>[] parameterTypes = new Class[0];
		for (int i = 0; i < orderedServices.size(); ++i) {
			service = orderedServices.get(i);
			clazz = service.getClass();
			Method method = clazz.getMethod(methodType.toString(), parameterTypes);
			if (null == method) {
				continue;
			}
			// An exception here ends the loop, so later services in the order are not called.
			method.invoke(service);
		}

	}
}
