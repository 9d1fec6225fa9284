package com.belvovio.signature.internal.c.a.s.internal.functional;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

/**
 * Represents a method that takes three arguments and returns a value.
 */
public abstract class Func3<TArg1, TArg2, TArg3, TResult> extends MulticastDelegate2 {
    /**
     * Subclasses supply the body, and callers run it through invoke with all three arguments.
     */
    public abstract TResult invoke(TArg1 arg1, TArg2 arg2, TArg3 arg3);
}
