/*
 * Holds a point as two long coordinates on top of AttributeRecord, with a no-argument constructor
 * that sets the record type code. Equality extends the base comparison with both coordinates,
 * hashing folds in their low 32 bits, and the reported payload size is a fixed 8 bytes.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.StringHelper;

public class PointRecord extends AttributeRecord {
    private long x;
    private long y;

    public PointRecord() {
        setType((short) 16413);
    }

    public PointRecord(XmlElementBase element) {
        super(element);
    }

    /// <summary>
    ///     Gets the X field
    /// </summary>
    public final long getX() {
        return x;
    }

    public final void setX(long value) {
        x = value;
    }

    /// <summary>
    ///     Gets the Y field
    /// </summary>
    public final long getY() {
        return y;
    }

    public final void setY(long value) {
        y = value;
    }

    protected final boolean isEqualTo(PointRecord other) {
        // After the base comparison passes, the coordinates compare with == on their full long
        // values.
        return super.isEqualTo(other) && this.getX() == other.getX() && this.getY() == other.getY();
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return isEqualTo((PointRecord) obj);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // The cast keeps only the low 32 bits, so x = 0x100000005 and x = 5 add the same term;
        // such points still differ under equals.
        hashCode = (hashCode * 397) ^ (int) this.getX();
        hashCode = (hashCode * 397) ^ (int) this.getY();
        return hashCode;
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, X: {1}, Y: {2}", new Object[]{super.toString(), getX(), getY()});
    }

    @Override
    public int getRecordSize() {
        // Fixed at 8 bytes, whatever the coordinate values.
        return 8;
    }

}
