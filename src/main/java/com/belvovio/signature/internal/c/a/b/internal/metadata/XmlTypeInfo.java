/*
 * Declares a runtime annotation for types giving name, namespace, anonymity and ordering; ordered
 * defaults to true, the others to false or empty.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlTypeInfo
{

    boolean anonymous() default false;

    boolean ordered() default true;

    String name() default "";

    String namespace() default "";
}
