/*
 * Declares an annotation with no elements, retained at run time and limited to type declarations.
 */
package com.belvovio.signature.internal.reflection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TypeMarker
{
}
