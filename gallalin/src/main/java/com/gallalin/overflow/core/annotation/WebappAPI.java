/*
 * Runtime-retained method annotation with an optional string value, readable through reflection
 * while the program runs.
 */
package com.gallalin.overflow.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface WebappAPI {
	public String value() default "";
}
