/*
 * Runtime-visible marker for fields and methods; ObjectStateCapture snapshots fields that carry
 * it, or whose accessors or properties carry it, as nested states.
 */
package com.belvovio.signature.internal.model.traverse;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(
{ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Traversable
{
}
