/*
 * Annotation kept at runtime that names a UI culture for a type, method or package. It is marked
 * allowMultiple, and the nested Multiple annotation holds several of them in its value array.
 */
package com.belvovio.signature.internal.c.a.ms.NUnit.Framework;

import com.belvovio.signature.internal.c.a.ms.System.AttributeUsageAttribute;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Set the UI culture for a test.
 */
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.PACKAGE})
@Retention(RetentionPolicy.RUNTIME)
@AttributeUsageAttribute(allowMultiple = true)
public @interface SetUICultureAttribute {
    // Interface fields are implicitly public static final, so this is a constant key string.
    String propertyName = "_SETUICULTURE";

    String culture();

    /**
     * Container for several SetUICultureAttribute annotations.
     */
    @Target({ElementType.TYPE, ElementType.METHOD, ElementType.PACKAGE})
    @Retention(RetentionPolicy.RUNTIME)
    @interface Multiple {
        // Defaults to an empty array when no entries are given.
        SetUICultureAttribute[] value() default {};
    }
}
