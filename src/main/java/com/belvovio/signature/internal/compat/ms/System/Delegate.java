/*
 * A delegate base class that combines and removes instances with null-aware static helpers. Before
 * either operation runs, both operands must have the same runtime type, as reported by
 * ObjectUtils.getType. The default combineImpl throws and the default removeImpl only matches an
 * equal instance, so subclasses decide what multicast means. Each instance also holds the last
 * pushed result, out/ref parameters and a stored exception for callers to read after an
 * invocation.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.MulticastNotSupportedException;

public abstract class Delegate {
    /**
     * Returns a one-element array holding only this instance.
     */
    public Delegate[] getInvocationList() {
        return new Delegate[]{this};
    }

    public static Delegate combine(Delegate a, Delegate b) {
        if (a == null) {
            if (b == null) {
                return null;
            }

            return b;
        }

        if (b == null) {
            return a;
        }

        // When the types differ, the message names the namespace of each type.
        if (ObjectUtils.getType(a) != ObjectUtils.getType(b)) {
            throw new ArgumentException(StringHelper.format("Incompatible Delegate Types. First is {0} second is {1}.",
                    new Object[]{ObjectUtils.getType(a).getNamespace(), ObjectUtils.getType(b).getNamespace()}));
        }

        return a.combineImpl(b);
    }

    /**
     * Folds left through the array. Null entries are skipped because combine(x, null) returns x,
     * and a null or empty array gives null.
     */
    public static Delegate combine(Delegate... delegates) {
        if (delegates == null) {
            return null;
        }

        Delegate result = null;
        for (Delegate delegate : delegates) {
            result = Delegate.combine(result, delegate);
        }

        return result;
    }

    protected Delegate combineImpl(Delegate b) {
        // Combining two non-null delegates of a type that does not override this method throws.
        throw new MulticastNotSupportedException(StringHelper.multicastNotSupported);
    }

    public static Delegate remove(Delegate a, Delegate b) {
        if (a == null) {
            return null;
        }

        if (b == null) {
            return a;
        }

        if (ObjectUtils.getType(a) != ObjectUtils.getType(b)) {
            throw new ArgumentException(StringHelper.format("Incompatible Delegate Types. First is {0} second is {1}.",
                    new Object[]{ObjectUtils.getType(a).getNamespace(), ObjectUtils.getType(b).getNamespace()}));
        }

        return a.removeImpl(b);
    }

    protected Delegate removeImpl(Delegate b) {
        // An equal delegate is removed entirely, leaving null; any other delegate leaves this one
        // in place.
        if (this.equals(b)) {
            return null;
        }

        return this;
    }

    public static Delegate removeAll(Delegate source, Delegate value) {
        Delegate outval;
        Delegate delegate = source;

        // Repeats remove until a step leaves the value unchanged and returns the last value. For
        // example, when source equals value, the first step gives null, the second remove(null,
        // value) also gives null, and the loop ends returning null.
        do {
            outval = delegate;
            delegate = remove(delegate, value);
        } while (op_Inequality(delegate, outval));

        return outval;
    }

    /**
     * These fields hold per-instance invocation state and are written by the push methods and
     * setException.
     */
    private Object result;
    private RuntimeException exception;
    private Object[] outRefParams;

    protected void pushResult(Object value) {
        this.result = value;
    }

    protected void pushOutRefParams(Object... params) {
        this.outRefParams = params;
    }

    /**
     * The index must lie within the array last passed to pushOutRefParams.
     */
    public Object peekOutRefParam(int index) {
        return outRefParams[index];
    }

    public Object peekResult() {
        return this.result;
    }

    public void setException(RuntimeException exception) {
        this.exception = exception;
    }

    public void throwException() {
        // The stored exception is not cleared, so each later call throws it again.
        if (this.exception != null) {
            throw this.exception;
        }
    }

    /**
     * Two nulls are equal; a null and a non-null are not; otherwise equals on the first decides.
     */
    public static boolean op_Equality(Delegate a, Delegate b) {
        if (a == null) {
            if (b == null) {
                return true;
            }
            return false;
        }
        if (b == null) {
            return false;
        }

        return a.equals(b);
    }

    public static boolean op_Inequality(Delegate a, Delegate b) {
        return !op_Equality(a, b);
    }
}
