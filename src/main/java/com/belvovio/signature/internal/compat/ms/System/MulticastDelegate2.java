/*
 * Base delegate type whose invocation list, combine and remove operations are not implemented and
 * always throw. Its static equality operators compare two delegates by the identifier from
 * getDelegateId when both have one, and otherwise fall back to equals. The base getDelegateId
 * returns null, so subclasses that supply an identifier are the ones compared by it.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;

public abstract class MulticastDelegate2 extends Delegate {

    @Override
    public final Delegate[] getInvocationList() {
        throw new NotImplementedException();
    }

    @Override
    protected Delegate combineImpl(Delegate obj) {
        throw new NotImplementedException();
    }

    @Override
    protected final Delegate removeImpl(Delegate obj) {
        throw new NotImplementedException();
    }

    public String getDelegateId() {
        return null;
    }

    public static boolean op_Equality(MulticastDelegate2 delegate1, MulticastDelegate2 delegate2) {
        if (delegate1 == null)
            return delegate2 == null;

        // If either side has no identifier, equals decides; for example, two delegates with
        // identifier "x" are equal even when they are distinct objects.
        String id1 = delegate1.getDelegateId();
        if (id1 == null || delegate2 == null || delegate2.getDelegateId() == null)
            return delegate1.equals(delegate2);

        return id1.equals(delegate2.getDelegateId());
    }

    public static boolean op_Inequality(MulticastDelegate2 delegate1, MulticastDelegate2 delegate2) {
        if (delegate1 == null)
            return delegate2 != null;

        String id1 = delegate1.getDelegateId();
        // This mirrors op_Equality case by case, so the result is always its negation.
        if (id1 == null || delegate2 == null || delegate2.getDelegateId() == null)
            return !delegate1.equals(delegate2);

        return !id1.equals(delegate2.getDelegateId());
    }
}
