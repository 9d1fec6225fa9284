/*
 * Runtime annotation for methods, fields and parameters that gives a member's name, namespace and
 * order. XmlAttributeInfoList.findFirstOrder skips negative orders, so the -1 default counts as
 * unset there.
 */
package com.belvovio.signature.internal.xml.dom;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(
{ ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlMemberInfo {
	public String name() default "";

	public String namespace() default "";
	
	public int order() default -1;
}
