/*
 * Wraps a value that may be absent, using a hasValue flag instead of null. The empty constructor
 * gives an empty instance. The one-argument constructor requires a non-null value. Equality,
 * hashing and text all treat an empty instance as equal to null, with hash 0 and text "". Copies
 * share the same value reference through copyTo, which the clone methods use.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.common.runtime.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.common.runtime.system.SerializableAttribute;

@SerializableAttribute
public class Nullable<T> extends CloneableBase
{
    private T value;
    private boolean hasValue;

    public final T getValue()
    {
        if (!hasValue)
        {
            throw new InvalidOperationException("Nullable object must have a value.");
        }
        return value;
    }

    public final boolean hasValue()
    {
        return hasValue;
    }

    public Nullable()
    {
    }

    /// <summary> Initializes a new instance of the <see cref="Nullable{T}" /> to the specified value.</summary>
    /// <param name="value">A non-null value.</param>
    public Nullable(T value)
    {
        if (value == null)
        {
            throw new InvalidOperationException("Nullable object must have a value.");
        }
        this.value = value;
        hasValue = true;
    }

    public final T getValueOrDefault(Class<?> type)
    {
        // An empty instance returns the type's default from TypeHelper, so the caller must pass
        // the class that matches T.
        return hasValue() ? this.value : (T) TypeHelper.getDefaultValue(type);
    }

    public final T orElse(T defaultValue)
    {
        return hasValue() ? this.value : defaultValue;
    }

    @Override
    public boolean equals(Object obj)
    {
        // An empty instance equals null or another empty Nullable. One holding a value compares it
        // with the other's value, or with a plain object: new Nullable<>(5).equals(5) is true.
        boolean objHasNoValue = obj == null || obj instanceof Nullable && !((Nullable) obj).hasValue();
        if (!hasValue)
        {
            return objHasNoValue;
        }

        if (objHasNoValue)
        {
            return false;
        }

        if (obj instanceof Nullable<?>)
        {
            Object objValue = ((Nullable) obj).value;
            return value.equals(objValue);
        }

        return value.equals(obj);
    }

    @Override
    public int hashCode()
    {
        if (!hasValue)
        {
            return 0;
        }
        return value.hashCode();
    }

    @Override
    public String toString()
    {
        if (!hasValue)
        {
            return "";
        }
        return value.toString();
    }

    public void copyTo(Nullable<T> target)
    {
        // Both fields are assigned directly, so target ends up holding the same value object, not
        // a copy of it.
        target.hasValue = hasValue;
        target.value = value;
    }

    public Nullable<T> copy()
    {
        Nullable<T> clone = new Nullable<>();
        copyTo(clone);
        return clone;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    public static boolean areEqual(Nullable o1, Nullable o2)
    {
        return o1.equals(o2);
    }

    @Override
    public Object Clone()
    {
        return copy();
    }

    @Override
    public void CloneTo(Object clone)
    {
        Nullable<T> cloneT = (Nullable<T>)clone;
        this.copyTo(cloneT);
    }
}
