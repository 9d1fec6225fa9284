/*
 * Holds a Rectangle2, a long count and an IntSize2 array on top of ShapeBase, each assigned after
 * construction from a RecordHeader. equals and hashCode extend the inherited ones with these three
 * fields. count is kept apart from the array, so nothing here ties it to points.length.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.vendor.imaging.compat.ms.System.ObjectUtils;
import com.belvovio.signature.internal.vendor.imaging.compat.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;

public class PointsElement extends ShapeBase
{
    private Rectangle2 label;
    private long count;
    private IntSize2[] points;

    public PointsElement(RecordHeader header)
    {
        super(header);
    }

    public final Rectangle2 getLabel()
    {
        return label;
    }

    public final void setLabel(Rectangle2 value)
    {
        label = value;
    }

    public final long getCount()
    {
        return count;
    }

    public final void setCount(long value)
    {
        count = value;
    }

    public final IntSize2[] getPoints()
    {
        return points;
    }

    public final void setPoints(IntSize2[] value)
    {
        points = value;
    }

    protected final boolean isEqualTo(PointsElement other)
    {
        // points is compared element by element through DocumentUtils.objectArraysEqual, and
        // safeEquals lets two null labels match.
        return super.isEqualTo(other) && ObjectUtils.safeEquals(label, other.label) && count == other.count && DocumentUtils.objectArraysEqual(points, other.points);
    }

    @Override 
    public boolean equals(Object o)
    {
        if (ObjectUtils.referenceEquals(null, o))
            return false;
        if (ObjectUtils.referenceEquals(this, o))
            return true;
        // An object of another reported type returns false before the cast.
        if (ObjectUtils.getType(o) != ObjectUtils.getType(this))
            return false;
        return isEqualTo((PointsElement)o);
    }

    @Override 
    public int hashCode()
    {
        // count is cast to int before the XOR, so only its low 32 bits affect the hash; a null
        // array contributes 0.
        return (((((super.hashCode() * 397) ^ ((label != null) ? label.hashCode() : 0)) * 397) ^ (int)count) * 397) ^ ((points != null) ? SystemArray.wrap((Object) points).hashCode() : 0);
    }
}
