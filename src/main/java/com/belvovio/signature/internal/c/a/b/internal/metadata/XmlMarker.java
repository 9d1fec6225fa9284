/*
 * Declares an annotation with no members, kept at runtime, that can be placed on methods, fields
 * and parameters.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlMarker
{
}
