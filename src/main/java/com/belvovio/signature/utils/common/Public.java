package com.belvovio.signature.utils.common;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type, constructor, method or field as part of the library's public API.
 * It carries no behaviour; it is kept at run time so that tools can list the public surface.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Public {
}
