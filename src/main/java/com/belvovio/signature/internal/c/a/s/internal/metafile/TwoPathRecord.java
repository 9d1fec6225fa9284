/*
 * Holds a Rectangle2 box and two IntSize2 values, first and second, for one ShapeBase record built
 * from a RecordHeader. isEqualTo compares the parent state and then the three values, in order.
 * hashCode mixes the same three into the parent hash. Adding a field means updating both methods
 * together.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;

public class TwoPathRecord extends ShapeBase {
    private Rectangle2 box;
    private IntSize2 first;
    private IntSize2 second;

    public TwoPathRecord(RecordHeader source) {
        super(source);
    }

    public final Rectangle2 getBox() {
        return box;
    }

    public final void setBox(Rectangle2 value) {
        box = value;
    }

    public final IntSize2 getFirst() {
        return first;
    }

    public final void setFirst(IntSize2 value) {
        first = value;
    }

    public final IntSize2 getSecond() {
        return second;
    }

    public final void setSecond(IntSize2 value) {
        second = value;
    }

    protected final boolean isEqualTo(TwoPathRecord other) {
        return super.isEqualTo(other)
                && ObjectUtils.safeEquals(getBox(), other.getBox())
                && ObjectUtils.safeEquals(getFirst(), other.getFirst())
                && ObjectUtils.safeEquals(getSecond(), other.getSecond());
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
        return isEqualTo((TwoPathRecord)obj);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Each of the three fields adds 0 when it is null. Because every step multiplies by 397
        // first, swapping first and second normally changes the hash.
        hashCode = hashCode * 397 ^ (getBox() != null ? getBox().hashCode() : 0);
        hashCode = hashCode * 397 ^ (getFirst() != null ? getFirst().hashCode() : 0);
        hashCode = hashCode * 397 ^ (getSecond() != null ? getSecond().hashCode() : 0);
        return hashCode;
    }
}
