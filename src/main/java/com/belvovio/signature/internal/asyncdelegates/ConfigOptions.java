/*
 * Declares an annotation kept at run time for types, methods, fields, parameters and constructors,
 * holding one option of each of the eight primitive types plus a label and a class, all defaulting
 * to false, zero, empty or Object.
 */
package com.belvovio.signature.internal.asyncdelegates;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigOptions {
    boolean enabled() default false;
    byte priority() default 0;
    char separator() default '\0';
    double threshold() default 0;
    short level() default 0;
    int count() default 0;
    long timeout() default 0;
    float ratio() default 0;
    String label() default "";
    Class type() default Object.class;
}
