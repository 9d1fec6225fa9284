/*
 * Marker annotation kept at runtime for methods; it has no values, so only its presence can be
 * read.
 */
package com.belvovio.signature.internal.c.a.ms.NUnit.Framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CombinatorialAttribute {
}
