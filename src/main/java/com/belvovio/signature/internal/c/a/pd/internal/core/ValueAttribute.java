/*
 * Declares an annotation kept at runtime for reflection, usable on types, methods, fields,
 * parameters and constructors, with one element per primitive type plus a String and a Class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
public @interface ValueAttribute {
    boolean enabled() default false;

    // Defaults to the null character.
    char symbol() default '\0';

    byte level() default 0;

    short smallValue() default 0;

    int count() default 0;

    long timeout() default 0;

    float scale() default 0;

    double ratio() default 0;

    String label() default "";

    Class type() default Object.class;
}
