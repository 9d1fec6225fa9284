/*
 * Holds a translation as two float offsets, dx and dy, with flag bit 13 choosing the
 * multiplication order as the comment below states. The no-argument constructor sets the record
 * type code, and the element constructor leaves setup to the base. Equality and hashing extend the
 * base class results with both offsets, and the payload size is fixed.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.SingleUtils;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.StringHelper;

public class MatrixOffsetRecord extends RecordBase2 {
    private float dx;
    private float dy;

    public MatrixOffsetRecord() {
        setType((short) 16429);
    }

    public MatrixOffsetRecord(XmlElementBase element) {
        super(element);
    }

    /// <summary>
    ///     Corresponds to 13 bit in EmfPlusObjectRecordFlags. If set, indicates post-multiplied matrix (default is prepend).
    /// </summary>
    public final boolean isFlag13Set() {
        return isFlagSet(13);
    }

    public final float getDx() {
        return dx;
    }

    public final void setDx(float value) {
        dx = value;
    }

    public final float getDy() {
        return dy;
    }

    public final void setDy(float value) {
        dy = value;
    }

    protected final boolean isEqualTo(MatrixOffsetRecord other) {
        // Base state must match first; the offsets then compare through SingleUtils.areEqual
        // rather than ==.
        return (super.isEqualTo(other) && SingleUtils.areEqual(this.getDx(), other.getDx()) && SingleUtils.areEqual(this.getDy(), other.getDy()));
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
        return isEqualTo((MatrixOffsetRecord) obj);
    }

    @Override
    public int hashCode() {
        // The base hash is extended with dx and then dy, and the 397 multiplier between steps
        // makes the order of the two terms matter.
        int hashCode = super.hashCode();
        hashCode = (hashCode * 397) ^ SingleUtils.getHashCode(this.getDx());
        hashCode = (hashCode * 397) ^ SingleUtils.getHashCode(this.getDy());
        return hashCode;
    }

    @Override
    public String toString() {
        // The PostMultipledMatrix label shows the raw state of flag 13.
        return StringHelper.format("{0}, PostMultipledMatrix: {1}, Dx: {2}, Dy: {3}", new Object[]{super.toString(), isFlag13Set(), getDx(), getDy()});
    }

    @Override
    public int getRecordSize() {
        // Fixed at 8 bytes, whatever the offset values.
        return 8;
    }


}
