/*
 * Runtime-visible annotation for types, methods, fields, parameters and constructors. It holds a
 * required flag, one default slot per primitive type, a text and a Class; unset numeric slots are
 * zero and type is Object.
 */
package com.belvovio.signature.internal.tasks;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.CONSTRUCTOR})
@Retention(value=RetentionPolicy.RUNTIME)
public @interface Metadata
{
	boolean required() default false;

	byte byteDefault() default 0;

	char charDefault() default '\0';

	double doubleDefault() default 0.0;

	short shortDefault() default 0;

	int intDefault() default 0;

	long longDefault() default 0;

	float floatDefault() default 0.0f;

	String text() default "";

	Class type() default Object.class;
}
