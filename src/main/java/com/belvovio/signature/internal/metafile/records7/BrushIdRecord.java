/*
 * Adds an integer brush id and access to flag bit 15 on top of ObjectRecordBase for the records
 * that extend it. Equality, hashing and the string form each start from the base class result and
 * then add the brush id.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.StringHelper;

/**
 Base class for records that carry a brush id.
 */
public abstract class BrushIdRecord extends ObjectRecordBase {
    private int brushId;


    protected BrushIdRecord() {
    }

    protected BrushIdRecord(XmlElementBase element) {
        super(element);
    }

    /**
     * Reads bit 15 of the record flags; setFlag15 writes the same bit.
     */
    public final boolean isFlag15Set() {
        return isFlagSet(15);
    }

    public final void setFlag15(boolean value) {
        setFlag(15, value);
    }

    public final int getBrushId() {
        return brushId;
    }

    public final void setBrushId(int value) {
        brushId = value;
    }

    /**
     * The base comparison must hold as well, so two records with the same brush id still differ if
     * their base state differs.
     */
    protected final boolean isEqualTo(BrushIdRecord other) {
        return super.isEqualTo(other) && this.brushId == other.brushId;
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
        return isEqualTo((BrushIdRecord) obj);
    }

    @Override
    public int hashCode() {
        // Starts from the base hash and mixes in the brush id with the multiply-by-397 and XOR
        // step.
        int hashCode = super.hashCode();
        hashCode = (hashCode * 397) ^ this.brushId;
        return hashCode;
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, BrushId: {1}", new Object[]{super.toString(), brushId});
    }

}
