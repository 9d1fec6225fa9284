package com.belvovio.signature.internal.c.a.a.g.holders;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method label.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodLabel {

    /**
     * Returns the label.
     *
     * @return The label.
     */
    String label() default "";

}
