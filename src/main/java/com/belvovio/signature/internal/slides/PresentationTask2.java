/*
 * Abstract delegate type whose subclasses supply the work that execute runs.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

abstract class PresentationTask2 extends MulticastDelegate2 {
    public abstract void execute();
}
