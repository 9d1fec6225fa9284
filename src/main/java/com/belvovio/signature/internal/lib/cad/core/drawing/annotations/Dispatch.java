/*
 * Method-only annotation kept at runtime; targetClass has no default, so each use must name a
 * class.
 */
package com.belvovio.signature.internal.lib.cad.core.drawing.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Dispatch {
	Class targetClass();
}
