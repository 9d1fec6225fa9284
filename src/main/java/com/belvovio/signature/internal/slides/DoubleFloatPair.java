/*
 * Stores a double value with a float weight and supports copying, duplication and value equality,
 * with hashCode built from the same two fields.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class DoubleFloatPair extends CloneableBase
{
    double value;

    float weight;

    public DoubleFloatPair()
    {
    }

    /**
     * No range check is made: any value and weight, NaN included, are stored as given.
     */
    public DoubleFloatPair(double value, float weight)
    {
        this.value = value;
        this.weight = weight;
    }

    public void copyTo(DoubleFloatPair dst)
    {
        dst.value = this.value;
        dst.weight = this.weight;
    }

    public DoubleFloatPair duplicate()
    {
        DoubleFloatPair dst = new DoubleFloatPair();
        this.copyTo(dst);
        return dst;
    }

    @Override
    public Object clone()
    {
        return duplicate();
    }

    private boolean isEqualTo(DoubleFloatPair another)
    {
        // Primitive == means a NaN value never matches, even in a copy, unless equals sees the
        // same reference, while 0.0 and -0.0 count as equal.
        return
                (another.value == this.value) &&
                        (another.weight == this.weight);
    }

    @Override
    public int hashCode()
    {
        return HashCodes.hash(this.value, this.weight);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
            return false;
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof DoubleFloatPair))
            return false;
        return this.isEqualTo((DoubleFloatPair) obj);
    }

    //region Compatibility
    @Override
    public Object Clone()
    {
        return duplicate();
    }

    @Override
    public void CloneTo(Object obj)
    {
        // Throws ClassCastException if obj is not a DoubleFloatPair; the target's fields are
        // overwritten in place.
        copyTo((DoubleFloatPair)obj);
    }
    //endregion
}
