/*
 * Delegate whose invoke takes one T and returns nothing.
 */
package com.belvovio.signature.internal.c.a.e.system;

public abstract class Action<T> extends MulticastDelegate
{
    public abstract void invoke(T t);
}
