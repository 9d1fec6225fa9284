/*
 * Base for combinable callbacks, with static helpers that combine and remove them and handle null
 * operands. combine and remove require both operands to have the same ObjectTypes.typeOf result,
 * then defer to combineWith or removeOne, which subclasses may override. The base combineWith
 * throws, and the base removeOne drops only an equal delegate. Each instance also carries a tag,
 * an argument array and a stored exception that rethrowIfError throws.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidDelegateException;

public abstract class Delegate {
    private Object tag;
    private RuntimeException exception;
    private Object[] arguments;

    public Delegate[] asArray() {
        return new Delegate[]{this};
    }

    public static Delegate combine(Delegate a, Delegate b) {
        if (a == null) {
            if (b == null) {
                return null;
            } else {
                return b;
            }
        } else if (b == null) {
            return a;
        } else if (ObjectTypes.typeOf(a) != ObjectTypes.typeOf(b)) {
            throw new ArgumentException2(ErrorText.format("Incompatible Delegate Types. First is {0} second is {1}.", new Object[]{ObjectTypes.typeOf(a).getFullName(), ObjectTypes.typeOf(b).getFullName()}));
        } else {
            return a.combineWith(b);
        }
    }

    /**
     * Folds left through combine, so null elements are skipped; a null or empty array yields null.
     */
    public static Delegate combineAll(Delegate... delegates) {
        if (delegates == null) {
            return null;
        } else {
            Delegate result = null;
            Delegate[] items = delegates;
            int count = delegates.length;

            for (int i = 0; i < count; ++i) {
                Delegate d = items[i];
                result = combine(result, d);
            }

            return result;
        }
    }

    protected Delegate combineWith(Delegate another) {
        throw new InvalidDelegateException(ErrorText.empty);
    }

    public static Delegate remove(Delegate a, Delegate b) {
        if (a == null) {
            return null;
        } else if (b == null) {
            return a;
        } else if (ObjectTypes.typeOf(a) != ObjectTypes.typeOf(b)) {
            throw new ArgumentException2(ErrorText.format("Incompatible Delegate Types. First is {0} second is {1}.", new Object[]{ObjectTypes.typeOf(a).getFullName(), ObjectTypes.typeOf(b).getFullName()}));
        } else {
            return a.removeOne(b);
        }
    }

    protected Delegate removeOne(Delegate another) {
        // Returns null when another is equal, meaning nothing is left after removal; otherwise
        // this is kept unchanged.
        return this.equals(another) ? null : this;
    }

    public static Delegate removeAll(Delegate source, Delegate value) {
        // Repeats remove until a pass returns a value equal to the previous one. With the base
        // removeOne and source equal to value, the first pass yields null, which differs from
        // source; the second also yields null, so null is returned.
        Delegate result;
        // keep removing until the delegate no longer changes
        for (result = source; isNotEqual(source = remove(source, value), result); result = source) {
        }
        return result;
    }

    protected void setTag(Object value) {
        tag = value;
    }

    protected void setArguments(Object... value) {
        arguments = value;
    }

    /**
     * Before setArguments is called, arguments is null and this throws NullPointerException; an
     * index outside the array throws ArrayIndexOutOfBoundsException.
     */
    public Object getArgument(int index) {
        return arguments[index];
    }

    public Object getTag() {
        return tag;
    }

    public void setException(RuntimeException value) {
        exception = value;
    }

    /**
     * The stored exception stays set, so every later call throws the same instance again.
     */
    public void rethrowIfError() {
        if (exception != null) {
            throw exception;
        }
    }

    public static boolean isEqual(Delegate x, Delegate y) {
        if (x == null) {
            if (y == null) {
                return true;
            } else {
                return false;
            }
        } else if (y == null) {
            return false;
        } else {
            return x.equals(y);
        }
    }

    public static boolean isNotEqual(Delegate x, Delegate y) {
        return !isEqual(x, y);
    }
}
