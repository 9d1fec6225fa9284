/*
 * Runtime-visible annotation for methods, types and constructors holding a label and two Class
 * values, targetType and defaultType, both Object unless set.
 */
package com.belvovio.signature.internal.tasks;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.CONSTRUCTOR})
public @interface ReflectiveMapping
{
	String label() default "";
	
	Class targetType() default Object.class;
	
	Class defaultType() default Object.class;
}
