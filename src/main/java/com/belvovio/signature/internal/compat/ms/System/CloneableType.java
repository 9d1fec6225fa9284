/*
 * Abstract base for types that can copy their state into an existing instance or produce a new
 * copy.
 */
package com.belvovio.signature.internal.compat.ms.System;

@Serializable2
public abstract class CloneableType<T> {
    public abstract void CloneTo(T target);

    public abstract T Clone();
}
