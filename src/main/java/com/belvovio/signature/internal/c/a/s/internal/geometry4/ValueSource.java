/*
 * Delegate-style producer whose getValue, supplied by subclasses, yields a value of type T.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

public abstract class ValueSource<T> extends MulticastDelegate2 {
    public abstract T getValue();
}
