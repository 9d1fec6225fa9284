/*
 * Runtime-retained marker annotation with no members, usable on fields, methods and parameters.
 */
package com.belvovio.signature.domain.extensions.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface SkipSerializationAttribute {
}
