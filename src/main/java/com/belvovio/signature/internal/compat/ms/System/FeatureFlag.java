/*
 * Annotation that applies only to other annotation types and is kept at runtime, so reflection can
 * read its enabled value, which defaults to true.
 */
package com.belvovio.signature.internal.compat.ms.System;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
public @interface FeatureFlag {
    boolean enabled ( ) default true;
}
