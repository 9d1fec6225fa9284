/*
 * Abstract base, built on MulticastDelegate2, whose subclasses supply a no-argument execute
 * operation.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

abstract class AbstractProcessor extends MulticastDelegate2 {
    public abstract void execute();
}
