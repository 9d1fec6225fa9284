/*
 * Runtime-retained annotation for types and methods that carries an integer kind; TypeRegistry2's
 * static scan registers classes whose kind is 6.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface FeatureTag {
	int kind();
}
