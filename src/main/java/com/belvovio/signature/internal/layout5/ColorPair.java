/*
 * Value object of type 11 holding two ColorSpec parts, with value equality, a hash built from both
 * parts and a copy that replaces each non-null part with its deepCopy.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ColorPair extends CloneableValue3 implements Cloneable
{
    @Override
    final int getType()
    {
        return 11;
    }

    @Override
    public final boolean equals(Object obj)
    {
        // Base checks come from super.equals, and only after they pass is obj cast and both parts
        // compared with ObjectUtil.areEqual.
        if (!super.equals(obj))
        {
            return false;
        }
        ColorPair t = (ColorPair)obj;
        return ObjectUtil.areEqual(t.getFirst(), getFirst()) && ObjectUtil.areEqual(t.getSecond(), getSecond());
    }

    @Override
    public final int hashCode()
    {
        // Null parts are skipped, and XOR makes the result independent of order, so swapping first
        // and second yields the same hash.
        int result = super.hashCode();
        if (getFirst() != null){result ^= getFirst().hashCode();}
        if (getSecond() != null){result ^= getSecond().hashCode();}
        return result;
    }

    @Override
    final CloneableValue3 copy()
    {
        // memberwiseClone gives a shallow copy whose parts still reference the source's ColorSpec
        // objects; they are replaced below.
        ColorPair clone = (ColorPair)memberwiseClone();
        if (getFirst() != null)
        {
            clone.setFirst(getFirst().deepCopy());
        }
        if (getSecond() != null)
        {
            clone.setSecond(getSecond().deepCopy());
        }
        return clone;
    }

    private ColorSpec first;
    final ColorSpec getFirst()
    {
        return first;
    }
    final void setFirst(ColorSpec value)
    {
        first = value;
    }
    private ColorSpec second;
    final ColorSpec getSecond()
    {
        return second;
    }
    final void setSecond(ColorSpec value)
    {
        second = value;
    }

    @Override
    protected final Object memberwiseClone()
    {
        // The checked exception from clone() is rethrown as IllegalStateException, so callers of
        // copy need no handling.
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
