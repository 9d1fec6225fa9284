/*
 * Runtime annotation for methods, fields and parameters that describes an element mapping: name,
 * namespace, index, type name, nullable flag, a Class type defaulting to Object.class, and an
 * order defaulting to 0.
 */
package com.belvovio.signature.internal.xml.dom;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(
{ ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlElementInfo2 {
	public String name() default "";

	public String namespace() default "";

	public int index() default 0;

	public String typeName() default "";
	
	public boolean nullable() default false;

	@SuppressWarnings("rawtypes")
	public Class type() default Object.class;
	
	public int order() default 0;
}
