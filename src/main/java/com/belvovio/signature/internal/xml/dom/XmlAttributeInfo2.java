/*
 * Runtime-visible annotation for methods, fields and parameters that gives an attribute's name,
 * namespace, index, required flag and order. The order defaults to -1.
 */
package com.belvovio.signature.internal.xml.dom;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(
{ ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlAttributeInfo2 {
	public String name() default "";

	public int index() default 0;

	public boolean required() default false;

	public String namespace() default "";
	
	public int order() default -1;
}
