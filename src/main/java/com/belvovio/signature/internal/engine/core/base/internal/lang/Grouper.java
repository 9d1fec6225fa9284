/*
 * Runtime-retained annotation for methods carrying one string value, which is empty when not given
 * explicitly.
 */
package com.belvovio.signature.internal.engine.core.base.internal.lang;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Grouper {
    String value() default "";
}
