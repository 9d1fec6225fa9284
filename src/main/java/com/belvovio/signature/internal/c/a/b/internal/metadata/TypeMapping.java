/*
 * Runtime-retained annotation for types giving a type namespace and a type name, both defaulting
 * to empty strings.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeMapping {
    String typeNamespace() default "";

    String typeName() default "";
}
