/*
 * Delegate base with a single abstract invoke that takes one object and returns nothing.
 */
package com.belvovio.signature.internal.threading;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

public abstract class ObjectAction extends MulticastDelegate2 {
    public abstract void invoke(Object param);
}
