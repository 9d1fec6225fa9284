/*
 * Holds a start and an end long with field-wise equality and a hash over both.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.ObjectUtils;

public class RangePair extends MetaFile
{
    /**
     * start and end are independent: any pair of values, including an end below start, is stored
     * and compared as given.
     */
    private long start;

    public final long getStart()
    {
        return start;
    }

    public final void setStart(long value)
    {
        start = value;
    }

    private long end;

    public final long getEnd()
    {
        return end;
    }

    public final void setEnd(long value2)
    {
        end = value2;
    }

    protected final boolean sameAs(RangePair other)
    {
        if (!(start == other.start))
        {
            return false;
        }
        return end == other.end;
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
        return sameAs(((RangePair)obj));
    }

    @Override
    public int hashCode()
    {
        // Only the low 32 bits of each long reach the hash after the (int) casts. With start 2 and
        // end 1 the hash is (2*397)^1 = 794^1 = 795.
        return ((int)start * 397) ^ (int)end;
    }
}
