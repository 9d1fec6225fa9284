package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Contains the parameters for emf origin record.
 */
public class OriginRecord extends AbstractRecord {

    /**
     * Current viewport origin.
     */
    private IntSize2 origin;

    /**
     * The origin stays null until setOrigin is called.
     */
    public OriginRecord(RecordHeader header) {
        super(header);
    }

    /**
     * Gets Current viewport origin.
     *
     * @return IntSize2 Struct.
     */
    public final IntSize2 getOrigin() {
        return this.origin;
    }

    /**
     * Sets Current viewport origin.
     *
     * @param value IntSize2 Struct.
     */
    public final void setOrigin(IntSize2 value) {
        this.origin = value;
    }

    /**
     * Returns a string that represents the current object.
     *
     * @return System.String.
     */
    @Override
    public String toString() {
        // Origin is read through the getter and appended after the base description.
        return StringHelper.format("{0}, Origin: {1}", new Object[]{super.toString(), this.getOrigin()});
    }

    protected final boolean isEqualTo(OriginRecord other) {
        // Base fields are compared first, then the origin through safeEquals.
        return super.equalsFields(other) && ObjectUtils.safeEquals(this.origin, other.origin);
    }

    /**
     * Indicates whether this instance and a specified object are equal.
     *
     * @param obj Another object to compare to.
     * @return true if obj and this instance are the same type and represent the same value; otherwise, false.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }


        // Both objects must report the same type, and only then is the cast below made.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }

        return isEqualTo((OriginRecord) obj);
    }

    /**
     * Returns the hash code for this instance.
     *
     * @return A 32-bit signed integer that is the hash code for this instance.
     */
    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // A null origin contributes 0 to the hash.
        hashCode = (hashCode * 397) ^ (this.origin != null ? this.origin.hashCode() : 0);
        return hashCode;
    }
}
