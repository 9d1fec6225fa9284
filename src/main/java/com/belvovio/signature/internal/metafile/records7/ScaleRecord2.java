/*
 * Holds a scale transform as two floats, sx and sy, in a fixed 8-byte record. A flag bit marks
 * post-multiplication. Unlike its sibling records here, equality and hashing start from the
 * superclass's equalsRecord and hashCode before adding the two floats. Float comparison and
 * hashing go through SingleUtils rather than == or boxing.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.compat.api.support.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.support.ms.System.SingleUtils;
import com.belvovio.signature.internal.compat.api.support.ms.System.StringHelper;

public class ScaleRecord2 extends RecordBase2 {
    private float sx;
    private float sy;

    public ScaleRecord2() {
        setType((short) 16430);
    }

    public ScaleRecord2(RecordBase3 other) {
        super(other);
    }

    /**
     * Reads bit 13 of the base record's flags; it is shown in toString but not compared here.
     */
    public final boolean isPostMultipliedMatrix() {
        return isFlagSet(13);
    }

    public final float getSx() {
        return sx;
    }

    public final void setSx(float value) {
        sx = value;
    }

    public final float getSy() {
        return sy;
    }

    public final void setSy(float value) {
        sy = value;
    }

    protected final boolean equalsRecord(ScaleRecord2 other) {
        // The superclass comparison runs first, then sx and sy are compared through SingleUtils.
        return super.equalsRecord(other)
                && SingleUtils.areEqual(getSx(), other.getSx())
                && SingleUtils.areEqual(getSy(), other.getSy());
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
        return equalsRecord((ScaleRecord2) obj);
    }

    @Override
    public int hashCode() {
        // Seeds from the base hash, then mixes in sx and sy. Since * binds tighter than ^, each
        // step computes (h * 397) ^ x.
        int hashCode = super.hashCode();
        hashCode = hashCode * 397 ^ SingleUtils.getHashCode(getSx());
        hashCode = hashCode * 397 ^ SingleUtils.getHashCode(getSy());

        return hashCode;
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, PostMultipledMatrix: {1}, Sx: {2}, Sy: {3}", new Object[]{super.toString(), isPostMultipliedMatrix(), getSx(), getSy()});
    }

    @Override
    public int sizeInBytes() {
        // Two 4-byte floats make 8 bytes, whatever their values.
        return 8;
    }
}
