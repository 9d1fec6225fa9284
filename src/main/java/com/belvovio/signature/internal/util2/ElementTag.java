/*
 * Method annotation kept at run time, holding one optional string that is empty unless set.
 */
package com.belvovio.signature.internal.util2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ElementTag
{
    public String value() default "";
}
