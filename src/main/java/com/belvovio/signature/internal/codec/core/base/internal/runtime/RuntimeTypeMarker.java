/*
 * Declares a memberless annotation for types, kept at runtime so that reflection can find it.
 */
package com.belvovio.signature.internal.codec.core.base.internal.runtime;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RuntimeTypeMarker
{

}
