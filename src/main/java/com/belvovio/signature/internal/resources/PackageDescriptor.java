/*
 * A package-level annotation with a single string value, kept at runtime for reflection.
 */
package com.belvovio.signature.internal.resources;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PACKAGE})
@Retention(RetentionPolicy.RUNTIME)
public @interface PackageDescriptor {
    String value();
}
