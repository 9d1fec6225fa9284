/*
 * Declares a runtime annotation for methods, fields and parameters. It carries a property's name,
 * namespace, order, default value, required and nillable flags, type and index, each with a
 * default.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlProperty
{

    String name() default "";

    String namespace() default "";

    int order() default 0;

    String defaultValue() default "";

    boolean required() default false;

    boolean nillable() default false;

    Class type() default Object.class;

    int index() default 0;

    // Container annotation holding an array of XmlProperty, empty by default.
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    static @interface XmlPropertyList
    {
        XmlProperty[] value() default {};
    }
}
