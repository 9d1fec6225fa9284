/*
 * Member-less marker annotation, retained at runtime and applicable to type declarations only.
 */
package com.belvovio.signature.internal.reflection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FeatureFlags {
}
