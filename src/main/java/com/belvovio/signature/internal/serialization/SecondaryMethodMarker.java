/*
 * Runtime-retained method annotation with no elements, meant only to be detected on a method; like
 * MethodMarker it carries BooleanAttribute disabled.
 */
package com.belvovio.signature.internal.serialization;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BooleanAttribute;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.METHOD })
@Retention(value = RetentionPolicy.RUNTIME)
@BooleanAttribute(enabled = false)
public @interface SecondaryMethodMarker {

}
