/*
 * Runtime-retained annotation that can be placed only on other annotation types, with an enabled
 * switch that defaults to true.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.ANNOTATION_TYPE})
public @interface BooleanAttribute
{
    boolean enabled() default true;
}
