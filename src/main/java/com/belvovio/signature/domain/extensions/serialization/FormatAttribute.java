/*
 * Runtime-retained annotation for fields, methods and parameters that carries an optional property
 * name and property format, both defaulting to the empty string.
 */
package com.belvovio.signature.domain.extensions.serialization;

import com.belvovio.signature.utils.common.Public;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface FormatAttribute {
    @Public
    String propertyName() default "";
    @Public
    String propertyFormat() default "";
}
