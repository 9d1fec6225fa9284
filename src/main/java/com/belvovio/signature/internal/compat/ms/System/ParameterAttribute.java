/*
 * Marker annotation that may only be placed on method parameters.
 */
package com.belvovio.signature.internal.compat.ms.System;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
public @interface ParameterAttribute {
}
