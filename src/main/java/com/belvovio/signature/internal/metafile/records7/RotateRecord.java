/*
 * Holds a rotation record with one float angle. The transformation-order bit is read from bit 13
 * of the inherited flags. Equality and hashing defer to the superclass first and then add the
 * angle, and the byte size is a fixed 4.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.ext.lib.core.ms.System.ObjectUtils;
import com.belvovio.signature.internal.ext.lib.core.ms.System.SingleUtils;
import com.belvovio.signature.internal.ext.lib.core.ms.System.StringHelper;

/**
 * Rotate record.
 */
public class RotateRecord extends RecordBase2 {
    private float angle;

    public RotateRecord() {
        // The no-argument constructor stamps record type 16431.
        setType((short) 16431);
    }

    public RotateRecord(RecordBase3 context) {
        super(context);
    }

    /**
     * Transformation order flag
     */
    public final boolean isPostMultipliedMatrix() {
        return isFlagSet(13);
    }

    /**
     * The rotation angle.
     */
    public final float getAngle() {
        return angle;
    }

    public final void setAngle(float value) {
        angle = value;
    }

    protected final boolean deepEquals(RotateRecord other) {
        // The superclass comparison runs first. The angle is then compared through
        // SingleUtils.areEqual rather than ==.
        return (super.deepEquals(other)) && SingleUtils.areEqual(this.getAngle(), other.getAngle());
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

        return deepEquals((RotateRecord) obj);
    }

    @Override
    public int hashCode() {
        // The superclass hash is multiplied by 397 and XOR-ed with the angle's hash.
        return (super.hashCode() * 397) ^ (SingleUtils.getHashCode(this.getAngle()));
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, PostMultipledMatrix: {1}, Angle: {2}", new Object[]{super.toString(),
                this.isPostMultipliedMatrix(), this.getAngle()});
    }

    @Override
    public int sizeInBytes() {
        // This returns the same 4 whatever the angle.
        return 4;
    }

}
