/*
 * Copies the container services' ordered class array into a new array holding the same classes in
 * the same order.
 */
package com.gallalin.overflow.container.general.service;

import java.util.stream.Stream;

public class Service {

	public static final Class<?>[] OrderedServices = Stream
			.of(com.gallalin.overflow.container.service.Service.OrderedServices).flatMap(Stream::of)
			.toArray(Class<?>[]::new);
}
