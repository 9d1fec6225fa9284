/*
 * Runtime-retained marker annotation for types; it declares no elements, so only its presence
 * carries meaning.
 */
package com.belvovio.signature.internal.engine.core.base.internal.lang;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BitOps {
}
