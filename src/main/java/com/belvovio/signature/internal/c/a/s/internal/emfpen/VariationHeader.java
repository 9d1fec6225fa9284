/*
 * Describes a header whose signature is a constant rather than stored state, plus an axis count
 * and an int array of values. validateSignature only checks a candidate against that constant and
 * keeps nothing, so equality and hashing cover just numAxes and values.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.SystemArray;

public class VariationHeader extends EmfBrush
{
    // The signature is fixed; it is only validated, never stored.
    public final long getSignature()
    {
        return 0x8007664L;
    }

    public final void validateSignature(long value)
    {
        // Only the low 32 bits are compared, so 0x108007664L passes the check while 0x08007665L
        // throws ArgumentOutOfRangeException.
        if ((value & 0xffffffffL) != 0x8007664L)
        {
            throw new ArgumentOutOfRangeException("value", "Signature must be set to 0x08007664.");
        }
    }

    private long numAxes;

    public final long getNumAxes()
    {
        return numAxes;
    }

    /**
     * numAxes and the length of values are set independently; nothing in this class ties one to
     * the other.
     */
    public final void setNumAxes(long value2)
    {
        numAxes = value2;
    }

    private int[] values;

    public final int[] getValues()
    {
        return values;
    }

    public final void setValues(int[] value3)
    {
        values = value3;
    }

    @Override
    public String toString()
    {
        return StringHelper.format("Signature: {0}, NumAxes: {1}, Values: {2}",
                new Object[]{getSignature(), getNumAxes(), getValues()});
    }

    protected final boolean sameAs(VariationHeader other)
    {
        return numAxes == other.numAxes && DocumentUtils.arraysEqual(values, other.values);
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
        return sameAs(((VariationHeader)obj));
    }

    @Override
    public int hashCode()
    {
        // numAxes is cast down to its low 32 bits, and a null values array contributes 0. A
        // non-null array is boxed through SystemArray before its hash is taken.
        return (((int)numAxes * 397) ^ ((values != null) ? SystemArray.box(values).hashCode() : 0));
    }
}
