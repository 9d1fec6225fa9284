/*
 * Annotation kept at runtime that tags a method, type or constructor with a category name, empty
 * by default.
 */
package com.belvovio.signature.internal.c.a.ms.NUnit.Framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.CONSTRUCTOR})
public @interface CategoryAttribute {
    String name() default "";
}
