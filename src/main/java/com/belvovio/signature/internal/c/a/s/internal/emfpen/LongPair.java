/*
 * Pairs two long values with field-wise equality and a hash built from their low 32 bits.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.ObjectUtils;

public class LongPair extends EmfBrush
{
    private long first;

    public final long getFirst()
    {
        return first;
    }

    public final void setFirst(long value)
    {
        first = value;
    }

    private long second;

    public final long getSecond()
    {
        return second;
    }

    public final void setSecond(long value2)
    {
        second = value2;
    }

    protected final boolean sameAs(LongPair other)
    {
        // Both fields must match. The other instance must be non-null, which equals checks first.
        return first == other.first && second == other.second;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
        {
            return false;
        }
        return sameAs(((LongPair)obj));
    }

    @Override
    public int hashCode()
    {
        // The (int) cast drops the upper 32 bits of each long, so first 0x100000005L and first 5
        // give the same hash. This only causes collisions, since equals compares the full values.
        return ((int)first * 397) ^ (int)second;
    }
}
