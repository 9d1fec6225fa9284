/*
 * Abstract no-argument callback built on MulticastDelegate2; subclasses supply the body of
 * execute.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

abstract class AbstractAction2 extends MulticastDelegate2 {
    public abstract void execute();
}
