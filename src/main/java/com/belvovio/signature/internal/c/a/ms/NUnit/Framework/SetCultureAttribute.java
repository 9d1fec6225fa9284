/*
 * Annotation kept at runtime that names a culture for a type, method or package. It is marked
 * allowMultiple, and the nested Multiple annotation holds several of them in its value array.
 */
package com.belvovio.signature.internal.c.a.ms.NUnit.Framework;

import com.belvovio.signature.internal.c.a.ms.System.AttributeUsageAttribute;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Set the culture for a test.
 */
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.PACKAGE})
@Retention(RetentionPolicy.RUNTIME)
@AttributeUsageAttribute(allowMultiple = true)
public @interface SetCultureAttribute {
    // Interface fields are implicitly public static final, so this is a constant key string.
    String propertyName = "_SETCULTURE";

    String culture();

    /**
     * Container for several SetCultureAttribute annotations.
     */
    @Target({ElementType.TYPE, ElementType.METHOD, ElementType.PACKAGE})
    @Retention(RetentionPolicy.RUNTIME)
    @interface Multiple {
        // Defaults to an empty array when no entries are given.
        SetCultureAttribute[] value() default {};
    }
}
