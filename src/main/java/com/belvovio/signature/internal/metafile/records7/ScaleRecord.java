/*
 * Holds X and Y scale factors on a bit-field record. Equality, hashing and the text form use only
 * the two factors, and the byte size is a fixed 8.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.ext.lib.core.ms.System.ObjectUtils;
import com.belvovio.signature.internal.ext.lib.core.ms.System.SingleUtils;
import com.belvovio.signature.internal.ext.lib.core.ms.System.StringHelper;

/**
 * Scale record.
 */
public class ScaleRecord extends BitFieldRecord {
    private float dx;
    private float dy;

    /**
     * The no-argument constructor stamps record type 16437.
     */
    public ScaleRecord() {
        setType((short) 16437);
    }

    public ScaleRecord(RecordBase3 context) {
        super(context);
    }

    /**
     * Scale factor for X
     */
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

    protected final boolean deepEquals(ScaleRecord other) {
        // Only dx and dy are compared, through SingleUtils.areEqual; the superclass's bit-field
        // state takes no part.
        return SingleUtils.areEqual(this.dx, other.dx) && SingleUtils.areEqual(this.dy, other.dy);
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

        return deepEquals((ScaleRecord) obj);
    }

    @Override
    public int hashCode() {
        // Only the dx hash is multiplied by 397, so the two factors are not interchangeable in the
        // hash.
        return (SingleUtils.getHashCode(this.dx) * 397) ^ (SingleUtils.getHashCode(this.dy));
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, Dx: {1}, Dy: {2}", new Object[]{super.toString(), this.dx, this.dy});
    }

    @Override
    public int sizeInBytes() {
        // This returns the same 8 whatever the factors hold.
        return 8;
    }

}
