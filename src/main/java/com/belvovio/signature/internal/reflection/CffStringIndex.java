/*
 * Marker annotation with no elements, retained at runtime so reflection can find it on types.
 */
package com.belvovio.signature.internal.reflection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface CffStringIndex {
}
