package com.belvovio.signature.internal.c.a.a.g.holders;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method alias.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodAlias {

    /**
     * Returns the alias.
     *
     * @return The alias.
     */
    String alias() default "";

}
