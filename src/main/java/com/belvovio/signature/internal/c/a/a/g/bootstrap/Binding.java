/*
 * Runtime-retained annotation for types and methods that carries a single MaterialParameter value,
 * which reflection reads back through descriptor().
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.c.a.a.e.model.material.MaterialParameter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface Binding {
	MaterialParameter descriptor();
}
