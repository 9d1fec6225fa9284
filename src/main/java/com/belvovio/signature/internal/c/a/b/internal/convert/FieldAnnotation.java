package com.belvovio.signature.internal.c.a.b.internal.convert;

import com.belvovio.signature.internal.arrayutil.Inheritable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field use indicator marker attribute
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Inheritable(inherited = false)
public @interface FieldAnnotation {

    /**
     * Alignment of field
     */
    int alignment() default 0;
}
