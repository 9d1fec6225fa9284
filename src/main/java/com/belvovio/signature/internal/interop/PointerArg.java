/*
 * Runtime-retained marker annotation with no members, allowed only on parameters.
 */
package com.belvovio.signature.internal.interop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface PointerArg {
}
