/*
 * Annotation kept at runtime that attaches a free-text description to a type or method, empty by
 * default.
 */
package com.belvovio.signature.internal.c.a.ms.NUnit.Framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface DescriptionAttribute {
    String description() default "";
}
