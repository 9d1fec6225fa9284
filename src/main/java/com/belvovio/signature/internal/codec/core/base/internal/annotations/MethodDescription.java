package com.belvovio.signature.internal.codec.core.base.internal.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method description annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface MethodDescription
{
    /**
     * Returns method description.
     * 
     * @return Method description.
     */
    String value() default "";
}
