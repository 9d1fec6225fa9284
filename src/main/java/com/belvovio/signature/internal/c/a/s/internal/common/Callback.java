package com.belvovio.signature.internal.c.a.s.internal.common;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

/**
 * Base class for callback implementations.
 */
public abstract class Callback extends MulticastDelegate2 {
    /**
     * Invokes the callback.
     */
    public abstract void invoke();
}
