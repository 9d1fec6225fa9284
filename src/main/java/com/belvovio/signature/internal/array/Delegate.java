/*
 * Base for delegate objects that can be combined, removed and compared, and that carry the outcome
 * of an invocation. combine and remove check that both operands have the same runtime type before
 * calling combineImpl or removeImpl, which subclasses override for multicast behaviour. A subclass
 * pushes the result, any out/ref values and any caught exception into fields, which callers then
 * read through the peek methods and throwException.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.common.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.common.runtime.internal.Exceptions.MulticastNotSupportedException;

/**
 * Base class for delegates.
 */
public abstract class Delegate
{
    private Object result;
    private Object[] outRefParams;
    private RuntimeException exception;

    /**
     * @return a one-element array that contains the delegate.
     */
    public Delegate[] getInvocationList()
    {
        return new Delegate[] {this};
    }

    /**
     * A null operand yields the other operand, so combining two nulls gives null. Operands of
     * different runtime types throw ArgumentException.
     */
    public static Delegate combine(Delegate a, Delegate b)
    {
        if (a == null)
            return b != null ? b : null;
        else if (b == null)
            return a;

        if (TypeUtils.getType(a) != TypeUtils.getType(b))
        {
            throw new ArgumentException(
                StringFormatter.format("Incompatible Delegate Types. First is {0} second is {1}.", new Object[] {TypeUtils.getType(a).getName(),
                 TypeUtils.getType(b).getName()}));
        }

        return a.combineImpl(b);
    }

    /**
     * Folds left from null: combine(x, null, y) becomes x, then x again, then x.combineImpl(y).
     * Null elements are skipped.
     */
    public static Delegate combine(Delegate...  a)
    {
        if (a == null)
        {
            return null;
        }

        Delegate d = null;
        for (Delegate e : a)
        {
            d = combine(d, e);
        }
        return d;
    }

    // A single delegate cannot be combined; multicast delegates override this.
    protected Delegate combineImpl(Delegate follow)
    {
        throw new MulticastNotSupportedException(StringFormatter.EMPTY);
    }

    // Removes b from a; returns null if a is null and a if b is null.
    public static Delegate remove(Delegate a, Delegate b)
    {
        if (a == null)
            return null;
        if (b == null)
            return a;

        if (TypeUtils.getType(a) != TypeUtils.getType(b))
        {
            throw new ArgumentException(
                StringFormatter.format("Incompatible Delegate Types. First is {0} second is {1}.", new Object[] {TypeUtils.getType(a).getName(),
                 TypeUtils.getType(b).getName()}));
        }
        return a.removeImpl(b);
    }

    protected Delegate removeImpl(Delegate d)
    {
        // A single delegate is removed only when it equals d; otherwise it is returned unchanged.
        return equals(d) ? null : this;
    }

    /**
     * Repeats remove until a pass returns an equal delegate. For a single delegate a, removeAll(a,
     * a) gives null after the first pass, and the second pass confirms it.
     */
    public static Delegate removeAll(Delegate a, Delegate b)
    {
        Delegate d = a;
        while (op_Inequality(a = remove(a, b), d))
        {
            d = a;
        }

        return d;
    }

    protected void pushResult(Object value)
    {
        result = value;
    }

    protected void pushOutRefParams(Object...args)
    {
        outRefParams = args;
    }

    /**
     * Before pushOutRefParams has been called the array is null, so this throws
     * NullPointerException.
     */
    public Object peekOutRefParam(int index)
    {
        return outRefParams[index];
    }

    public Object peekResult()
    {
        return result;
    }

    public void setException(RuntimeException e)
    {
        exception = e;
    }

    /**
     * The stored exception is not cleared, so every call after setException throws it again.
     */
    public void throwException()
    {
        if (exception != null)
        {
            throw exception;
        }
    }

    public static boolean op_Equality(Delegate a, Delegate b)
    {
        if (a == null)
            return b == null;
        if (b == null)
            return false;

        return a.equals(b);
    }

    public static boolean op_Inequality(Delegate a, Delegate b)
    {
        return !op_Equality(a, b);
    }
}
