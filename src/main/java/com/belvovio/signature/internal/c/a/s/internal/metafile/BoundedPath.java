/*
 * Holds a record with a Rectangle2, a long count and a ShortPoint array, each assigned by a setter
 * after construction from a RecordHeader. toString renders all three after the inherited text, and
 * equals and hashCode cover the same fields on top of ShapeBase's. count is stored independently
 * of the array, so nothing here keeps it equal to points.length.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.bitmap3.ShortPoint;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.vendor.imaging.compat.ms.System.ObjectUtils;
import com.belvovio.signature.internal.vendor.imaging.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.vendor.imaging.compat.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;

public class BoundedPath extends ShapeBase
{
    private Rectangle2 label;
    private long count;
    private ShortPoint[] points;

    public BoundedPath(RecordHeader header)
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

    public final ShortPoint[] getPoints()
    {
        return points;
    }

    public final void setPoints(ShortPoint[] value)
    {
        points = value;
    }

    @Override 
    public String toString()
    {
        // Each point is written followed by ", ", so two points p and q give "p, q, " with a
        // trailing separator. A null points array makes the for-each throw NullPointerException,
        // so setPoints must run before toString.
        TextBuilder2 textBuilder = new TextBuilder2();
        ShortPoint[] values = getPoints();
        for (ShortPoint value : values)
        {
            textBuilder.append(value.toString());
            textBuilder.append(", ");
        }

        // The placeholders {0} to {3} are filled in argument order: the inherited text, label,
        // count, then the joined points.
        return StringHelper.format("{0}, Bounds: {1}, Count: {2}, APoints: {3}", super.toString(), label, count, textBuilder.toString());
    }

    protected final boolean isEqualTo(BoundedPath other)
    {
        // The points array is compared by DocumentUtils.objectArraysEqual, not by reference, and
        // only after the inherited fields, label and count have matched.
        return super.isEqualTo(other) && ObjectUtils.safeEquals(label, other.label) && count == other.count && DocumentUtils.objectArraysEqual(points, other.points);
    }

    @Override 
    public boolean equals(Object o)
    {
        if (ObjectUtils.referenceEquals(null, o))
            return false;
        if (ObjectUtils.referenceEquals(this, o))
            return true;
        if (ObjectUtils.getType(o) != ObjectUtils.getType(this))
            return false;
        return isEqualTo((BoundedPath)o);
    }

    @Override 
    public int hashCode()
    {
        // Uses the same 397 multiply-and-XOR fold as the sibling records. count is cast to int, so
        // only its low 32 bits reach the hash, and a null array contributes 0.
        return (((((super.hashCode() * 397) ^ ((label != null) ? label.hashCode() : 0)) * 397) ^ (int)count) * 397) ^ ((points != null) ? SystemArray.wrap((Object) points).hashCode() : 0);
    }
}
