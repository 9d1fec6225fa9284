/*
 * Holds one parsed metafile record built from a RecordHeader: a Rectangle2, two long scalars, a
 * long array and a ShortPoint array. Each is assigned through its own setter after construction
 * and read back as stored. Equality and hashing cover all five fields on top of whatever ShapeBase
 * compares, so two instances match only when every one of them matches.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.bitmap3.ShortPoint;
import com.belvovio.signature.internal.vendor.imaging.compat.ms.System.ObjectUtils;
import com.belvovio.signature.internal.vendor.imaging.compat.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;

public class ArrayElement extends ShapeBase
{
    private Rectangle2 label;
    private long offset22;
    private long length;
    private long[] values;
    private ShortPoint[] items;

    public ArrayElement(RecordHeader header)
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

    public final long getOffset6()
    {
        return offset22;
    }

    /**
     * The setter and getter for offset22 carry different numeric suffixes, so callers pair
     * setOffset5 with getOffset6 to read back what they wrote.
     */
    public final void setOffset5(long value)
    {
        offset22 = value;
    }

    public final long getLength()
    {
        return length;
    }

    public final void setLength(long value)
    {
        length = value;
    }

    public final long[] getValues()
    {
        return values;
    }

    public final void setValues(long[] value)
    {
        values = value;
    }

    public final ShortPoint[] getItems()
    {
        return items;
    }

    public final void setItems(ShortPoint[] value)
    {
        items = value;
    }

    protected final boolean isEqualTo(ArrayElement other)
    {
        // Short-circuits left to right, so the inherited fields are checked first. Both arrays go
        // through DocumentUtils helpers rather than a reference comparison, and safeEquals lets
        // two null labels count as equal.
        return super.isEqualTo(other) && ObjectUtils.safeEquals(label, other.label) && offset22 == other.offset22 && length == other.length && DocumentUtils.longArraysEqual(values, other.values) && DocumentUtils.objectArraysEqual(items, other.items);
    }

    @Override 
    public boolean equals(Object o)
    {
        if (ObjectUtils.referenceEquals(null, o))
            return false;
        if (ObjectUtils.referenceEquals(this, o))
            return true;
        // Only when both reported types match is the cast below reached, so an object of another
        // class yields false instead of a ClassCastException.
        if (ObjectUtils.getType(o) != ObjectUtils.getType(this))
            return false;
        return isEqualTo((ArrayElement)o);
    }

    @Override 
    public int hashCode()
    {
        // Folds each field in by multiplying by 397 and then XORing. offset22 and length are cast
        // to int, which keeps only their low 32 bits, and null references contribute 0.
        return ((((((((super.hashCode() * 397) ^ ((label != null) ? label.hashCode() : 0)) * 397) ^ (int)offset22) * 397) ^ (int)length) * 397) ^ ((values != null) ? SystemArray.wrap(values).hashCode() : 0)) * 397 ^ ((items != null) ? SystemArray.wrap((Object) items).hashCode() : 0);
    }
}
