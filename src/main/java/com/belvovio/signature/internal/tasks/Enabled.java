/*
 * A runtime-visible annotation for methods, types and constructors that carries an enabled flag,
 * false by default.
 */
package com.belvovio.signature.internal.tasks;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value= RetentionPolicy.RUNTIME)
@Target(value={ElementType.METHOD, ElementType.TYPE, ElementType.CONSTRUCTOR})
public @interface Enabled {
    boolean enabled() default false;

}
