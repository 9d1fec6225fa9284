/*
 * Runtime-retained annotation holding one boolean, false by default, with no target restriction
 * declared.
 */
package com.belvovio.signature.internal.engine.core.base.internal.lang;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Option {

    boolean value() default false;
}
