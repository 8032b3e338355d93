/*
 * Type-level annotation that is itself meta-annotated as a Spring component, so classes carrying
 * it are treated as Spring components wherever component scanning covers them.
 */
package com.gallalin.overflow.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;
import org.springframework.stereotype.Component;

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Component
public @interface RPCService {
	// Aliased to Component's value, so the string given here becomes the Spring bean name.
	@AliasFor(annotation = Component.class)
	public String value() default "";
}
