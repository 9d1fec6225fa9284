/*
 * Holds two long values with field-wise equality and a hash built from both.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.ObjectUtils;

public class IdPair extends EmfBrush
{
    private long major;

    public final long getMajor()
    {
        return major;
    }

    public final void setMajor(long value)
    {
        major = value;
    }

    private long minor;

    public final long getMinor()
    {
        return minor;
    }

    public final void setMinor(long value2)
    {
        minor = value2;
    }

    protected final boolean sameAs(IdPair other)
    {
        if (!(major == other.major))
        {
            return false;
        }
        return minor == other.minor;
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
        return sameAs(((IdPair)obj));
    }

    @Override
    public int hashCode()
    {
        // Each long is cast to int, which keeps only its low 32 bits, before mixing. For major 1
        // and minor 2 the hash is (1*397)^2 = 399. Values that differ only in their upper 32 bits
        // therefore collide, though equals still tells them apart.
        return ((int)major * 397) ^ (int)minor;
    }
}
