/*
 * Runtime annotation for methods, fields and parameters that describes a choice member: name,
 * namespace, order, type name, and a Class type that defaults to Object.class.
 */
package com.belvovio.signature.internal.xml.dom;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(
{ ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlChoiceInfo {
	public String name() default "";

	public String namespace() default "";

	public int order() default 0;

	public String typeName() default "";

	@SuppressWarnings("rawtypes")
	public Class type() default Object.class;
}
