/*
 * Holds an arc record: a start angle, a sweep angle and a rectangle-data object. Equality,
 * hashing, text form and byte size are all built from those three values. The setters normalise
 * and range-check the angles as they are stored. The object id and the bit-14 flag are not kept in
 * fields; they are read from the inherited flags.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.ext.lib.core.ms.System.ObjectUtils;
import com.belvovio.signature.internal.ext.lib.core.ms.System.SingleUtils;
import com.belvovio.signature.internal.ext.lib.core.ms.System.StringHelper;
import com.belvovio.signature.internal.emfplus.FormatBase;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

/**
 * Arc record. Negative start angles are stored shifted by 360; sweep angles must
 * lie within -360 and 360.
 */
public class ArcRecord extends ObjectRecordBase {
    private FormatBase rectData;
    private float startAngle;
    private float sweepAngle;

    /**
     * The no-argument constructor stamps the fixed record type 16401, while the context
     * constructor leaves the type to the superclass.
     */
    public ArcRecord() {
        setType((short) 16401);
    }

    public ArcRecord(RecordBase3 context) {
        super(context);
    }

    public final boolean isFlag14() {
        return isFlagSet(14);
    }

    public final byte getObjectId() {
        return getFlagsByte();
    }

    public final float getStartAngle() {
        return startAngle;
    }

    public final void setStartAngle(float value) {
        // A single 360 is added to a negative value, so -90 is stored as 270 and -400 as -40.
        // Values at or above zero are kept as given.
        startAngle = value < 0 ? 360 + value : value;
    }

    public final float getSweepAngle() {
        return sweepAngle;
    }

    public final void setSweepAngle(float value) {
        // The bounds are inclusive: -360 and 360 are accepted, but -360.5 throws and leaves the
        // previous sweep angle in place.
        if (value < 360 * -1 || value > 360) {
            throw new ArgumentOutOfRangeException("value");
        }

        sweepAngle = value;
    }

    public final FormatBase getRectData() {
        return rectData;
    }

    public final void setRectData(FormatBase value) {
        rectData = value;
    }

    protected final boolean deepEquals(ArcRecord other) {
        // Angles are compared through SingleUtils.areEqual rather than ==, and rectData through
        // ObjectUtils.safeEquals.
        return (SingleUtils.areEqual(this.startAngle, other.startAngle))
                && (SingleUtils.areEqual(this.sweepAngle, other.sweepAngle))
                && (ObjectUtils.safeEquals(this.rectData, other.rectData));
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // The runtime types must match exactly, so an instance of a subclass never equals an
        // ArcRecord, even when its three fields are equal.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }

        return deepEquals((ArcRecord) obj);
    }

    @Override
    public int hashCode() {
        // The fields are folded in order by multiplying by 397 and then XOR-ing in the next
        // value's hash. A null rectData contributes 0.
        int hashCode = (int) (SingleUtils.getHashCode(this.startAngle));
        hashCode = (hashCode * 397) ^ SingleUtils.getHashCode(this.sweepAngle);
        hashCode = (hashCode * 397) ^ ((this.rectData != null) ? this.rectData.hashCode() : 0);
        return hashCode;
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, StartAngle: {1}, SweepAngle: {2}, RectData: {3}", new Object[]{super.toString(),
                this.startAngle, this.sweepAngle, this.rectData});
    }

    @Override
    public int sizeInBytes() {
        // rectData must be set before this is called, because a null value makes this throw
        // NullPointerException.
        return 8 + this.rectData.sizeInBytes();
    }

}
