/*
 * Runtime-retained package annotation holding a title, description, handler type and version
 * string, each with a default so any subset of them can be given.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PACKAGE)
@Retention(RetentionPolicy.RUNTIME)
public @interface PackageMeta {
    String title() default "";

    String description() default "";

    Class handlerType() default Object.class;

    String version() default "";
}
