/*
 * Declares a memberless annotation, retained at runtime and allowed only on methods, which carries
 * FeatureFlag with enabled set to false.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.c.a.s.ms.System.FeatureFlag;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)

@FeatureFlag(enabled = false)
public @interface FeatureToggle {
}
