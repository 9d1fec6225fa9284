/*
 * Stores a record whose items are IntSize2 values: a Rectangle2, two long scalars, a long array
 * and the item array, all assigned through setters after construction from a RecordHeader. equals
 * and hashCode extend ShapeBase's with all five fields, so a record compares equal only to one of
 * the same reported type holding matching values.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.vendor.imaging.compat.ms.System.ObjectUtils;
import com.belvovio.signature.internal.vendor.imaging.compat.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;

public class LongArrayElement extends ShapeBase
{
    private Rectangle2 label;
    private long offset21;
    private long length;
    private long[] values;
    private IntSize2[] items;

    public LongArrayElement(RecordHeader header)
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

    public final long getOffset5()
    {
        return offset21;
    }

    /**
     * The setter and getter for offset21 carry different numeric suffixes, so callers pair
     * setOffset4 with getOffset5 to read back what they wrote.
     */
    public final void setOffset4(long value)
    {
        offset21 = value;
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

    public final IntSize2[] getItems()
    {
        return items;
    }

    public final void setItems(IntSize2[] value)
    {
        items = value;
    }

    protected final boolean isEqualTo(LongArrayElement other)
    {
        // Both arrays are compared element by element through DocumentUtils helpers, and
        // safeEquals treats two null labels as equal.
        return super.isEqualTo(other) && ObjectUtils.safeEquals(label, other.label) && offset21 == other.offset21 && length == other.length && DocumentUtils.longArraysEqual(values, other.values) && DocumentUtils.objectArraysEqual(items, other.items);
    }

    @Override 
    public boolean equals(Object o)
    {
        if (ObjectUtils.referenceEquals(null, o))
            return false;
        if (ObjectUtils.referenceEquals(this, o))
            return true;
        // A different reported type returns false, so the cast below cannot fail.
        if (ObjectUtils.getType(o) != ObjectUtils.getType(this))
            return false;
        return isEqualTo((LongArrayElement)o);
    }

    @Override 
    public int hashCode()
    {
        // Each field is multiplied in by 397 and XORed. offset21 and length are cast to int, so
        // values that differ only above bit 31, such as 5 and 4294967301, hash the same.
        return ((((((((super.hashCode() * 397) ^ ((label != null) ? label.hashCode() : 0)) * 397) ^ (int)offset21) * 397) ^ (int)length) * 397) ^ ((values != null) ? SystemArray.wrap(values).hashCode() : 0)) * 397 ^ ((items != null) ? SystemArray.wrap((Object) items).hashCode() : 0);
    }
}
