/*
 * Callback type that PeriodicTimer invokes with its state object each time it fires.
 */
package com.belvovio.signature.internal.threading;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

public abstract class ObjectCallback extends MulticastDelegate2 {
    public abstract void invoke(Object state);
}
