/*
 * Runtime-visible annotation for methods, types and constructors that names one Class, Object
 * unless set.
 */
package com.belvovio.signature.internal.tasks;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.CONSTRUCTOR})
public @interface TypeMarker
{
	Class type() default Object.class;
}
