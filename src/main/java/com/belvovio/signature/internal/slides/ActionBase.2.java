/*
 * Declares a multicast delegate whose one abstract method handles a TObj item.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

abstract class ActionBase<TObj> extends MulticastDelegate2 {
    public abstract void process(TObj item);
}
