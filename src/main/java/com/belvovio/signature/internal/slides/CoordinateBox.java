/*
 * A cloneable record of four float coordinates and a weight, with value-based equality and
 * hashing. copyTo is the single place that copies fields, and copy, clone, Clone and CloneTo all
 * go through it, so a new field only has to be added there and in valuesEqual and hashCode.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class CoordinateBox extends CloneableBase
{
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float weight;

    public CoordinateBox()
    {
    }

    /**
     * Overwrites all five fields of dstBox. The target must not be null.
     */
    public void copyTo(CoordinateBox dstBox)
    {
        dstBox.startX = this.startX;
        dstBox.startY = this.startY;
        dstBox.endX = this.endX;
        dstBox.endY = this.endY;
        dstBox.weight = this.weight;
    }

    public CoordinateBox copy()
    {
        CoordinateBox box = new CoordinateBox();
        copyTo(box);
        return box;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    /**
     * Uses float ==, so a box with a NaN field never matches another box this way, and 0.0f
     * matches -0.0f.
     */
    private boolean valuesEqual(CoordinateBox box)
    {
        if ((box.startX == this.startX) && (box.startY == this.startY) && (box.endX == this.endX) && (box
                .endY == this.endY))
        {
            return box.weight == this.weight;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return HashCodes.combine(this.startX, this.startY, this.endX, this.endY, this.weight);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        // The identity check comes before valuesEqual, so a box holding NaN still equals itself.
        if (ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        if (!(obj instanceof CoordinateBox))
        {
            return false;
        }
        return valuesEqual((CoordinateBox)obj);
    }

    @Override
    public Object Clone()
    {
        return copy();
    }

    @Override
    public void CloneTo(Object target)
    {
        // Throws ClassCastException if target is not a CoordinateBox.
        copyTo((CoordinateBox) target);
    }
}
