/*
 * Annotation kept at runtime on methods, fields and parameters, carrying one string value that is
 * empty unless set.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface SchemaAlias {

    public abstract String value() default "";
}
