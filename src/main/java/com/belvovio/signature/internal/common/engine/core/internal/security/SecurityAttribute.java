/*
 * Annotation for types, methods and constructors, kept at runtime so reflection can read it. It
 * carries a priority, which defaults to 0, and an enabled flag, which defaults to false.
 */
package com.belvovio.signature.internal.common.engine.core.internal.security;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Security attribute for types, methods and constructors.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface SecurityAttribute {
    int priority() default 0;

    boolean enabled() default false;
}
