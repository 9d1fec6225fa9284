/*
 * Annotation for methods, types and constructors with one boolean flag, enabled, defaulting to
 * false, readable by reflection.
 */
package com.belvovio.signature.internal.arrayutil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.CONSTRUCTOR})
public @interface MarkerAttribute {
    boolean enabled() default false;
}
