/*
 * Runtime-retained annotation that can be placed only on methods and carries no values.
 */
package com.belvovio.signature.internal.imaging.codec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public@interface MethodMarker{
}
