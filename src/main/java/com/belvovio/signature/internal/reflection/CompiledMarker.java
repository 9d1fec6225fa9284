/*
 * Declares a marker annotation with no members that stays visible at run time and can be placed
 * only on type declarations.
 */
package com.belvovio.signature.internal.reflection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CompiledMarker
{
}
