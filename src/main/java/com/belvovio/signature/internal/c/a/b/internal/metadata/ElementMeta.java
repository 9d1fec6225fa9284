/*
 * Runtime-retained annotation for methods, fields and parameters carrying a name, label, order,
 * description and type; every member has a default, so it can be applied with no arguments and
 * read back by reflection.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ElementMeta {
    String name() default "";

    String label() default "";

    int order() default 0;

    String description() default "";

    Class type() default Object.class;
}
