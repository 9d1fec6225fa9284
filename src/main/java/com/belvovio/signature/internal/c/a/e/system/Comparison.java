/*
 * Delegate comparing two values of T and returning an int.
 */
package com.belvovio.signature.internal.c.a.e.system;

public abstract class Comparison<T> extends MulticastDelegate {
    public abstract int invoke(T x, T y);
}
