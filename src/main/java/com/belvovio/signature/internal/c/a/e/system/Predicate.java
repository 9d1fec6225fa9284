/*
 * Delegate testing one value of T and returning a boolean.
 */
package com.belvovio.signature.internal.c.a.e.system;

public abstract class Predicate<T> extends MulticastDelegate {
    public abstract boolean invoke(T obj);
}
