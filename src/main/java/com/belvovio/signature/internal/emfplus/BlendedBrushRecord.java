/*
 * Extends the inherited blend positions with one factor per position. equals, hashCode and
 * toString combine the inherited values with the factor array, and the size adds 4 bytes per
 * position to the inherited size.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public final class BlendedBrushRecord extends BlendPositions
{

    private float[] blendFactors;

    public final float[] getBlendFactors()
    {
        return this.blendFactors;
    }

    public final void setBlendFactors(float[] value)
    {
        this.blendFactors = value;
    }

    @Override
    public String toString()
    {
        TextBuilder2 sb = new TextBuilder2();
        for (float blendFactor : this.blendFactors)
        {
            // Each factor is written in invariant form followed by ", ", so the list ends with a
            // trailing separator; the array must be set, as a null one fails in this loop.
            sb.append(StringHelper.concat(new String[]{SingleUtils.toInvariantString(blendFactor), ", "}));
        }
        return StringHelper.format("{0}, BlendFactors: [{1}]", new Object[]{super.toString(), sb});
    }

    private boolean valuesEqual(BlendedBrushRecord other)
    {
        // The factors compare by content, and only after the inherited fields match.
        return super.valuesEqual(other) && DocumentUtils.floatArraysEqual(this.blendFactors, other.blendFactors);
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
        return TypeHelper.isInstance(obj, BlendedBrushRecord.class) && valuesEqual((BlendedBrushRecord)obj);
    }

    @Override
    public int hashCode()
    {
        return (super.hashCode() * 397) ^ (this.blendFactors != null ? (SystemArray.wrap(this.blendFactors).hashCode())
            : 0);
    }

    @Override
    public int sizeInBytes()
    {
        // The added part is based on the position count read as unsigned 32-bit, not on the factor
        // array's length. Example: 3 positions add 12 bytes.
        return (int)(super.sizeInBytes() + (4 * (this.getPositionCount() & 0xFFFFffffL) & 0xFFFFffffL));
    }
}
