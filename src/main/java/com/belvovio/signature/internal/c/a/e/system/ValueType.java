/*
 * Abstract base whose subclasses return a typed copy from Clone.
 */
package com.belvovio.signature.internal.c.a.e.system;

public abstract class ValueType<T> {
    public abstract T Clone();
}
