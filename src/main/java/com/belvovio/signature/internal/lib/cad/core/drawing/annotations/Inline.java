/*
 * Marker annotation with no elements, retained at runtime for reflection and permitted only on
 * methods.
 */
package com.belvovio.signature.internal.lib.cad.core.drawing.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Inline {
}
