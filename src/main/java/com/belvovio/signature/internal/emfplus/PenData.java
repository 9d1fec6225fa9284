package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.gdiplus.enums.PenDataFlags;
import com.belvovio.signature.internal.gdiplus.enums.UnitType2;

/**
 * Data Extension for EMF+ (EmfPlusPenData): pen data flags, pen unit, pen width and optional data.
 *
 */
public class PenData extends EmfPlusData {
    /**
     * Held as a long; the hash only uses its low 32 bits, through an int cast.
     */
    private long dataFlags;
    private int penUnit;
    private float penWidth;
    private com.belvovio.signature.internal.emfplus.PenData3 optionalData;

    /**
     * Gets the flags.
     */
    public final long getDataFlags() {
        return dataFlags;
    }

    /**
     * Sets the flags.
     */
    public final void setDataFlags(long value) {
        dataFlags = value;
    }

    /**
     * Gets the unit of measure of the pen width.
     */
    public final int getPenUnit() {
        return penUnit;
    }

    /**
     * Sets the unit of measure of the pen width.
     */
    public final void setPenUnit(int value) {
        penUnit = value;
    }

    /**
     * Gets the pen width.
     */
    public final float getPenWidth() {
        return penWidth;
    }

    /**
     * Sets the pen width.
     */
    public final void setPenWidth(float value) {
        penWidth = value;
    }

    /**
     * Gets the optional data.
     */
    public final com.belvovio.signature.internal.emfplus.PenData3 getOptionalData() {
        return optionalData;
    }

    /**
     * Sets the optional data.
     */
    public final void setOptionalData(com.belvovio.signature.internal.emfplus.PenData3 value) {
        optionalData = value;
    }

    /**
     * Returns a <see cref="T:System.String"/> that represents this instance.
     */
    @Override
    public String toString() {
        return com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper.format(
                "PenDataFlags: {0}, PenUnit: {1}, PenWidth: {2}, OptionalData: {3}",
                new Object[]{
                com.belvovio.signature.internal.compat.api.slides.ms.System.EnumFormatter.format(PenDataFlags.class, this.getDataFlags()),
                com.belvovio.signature.internal.compat.api.slides.ms.System.EnumFormatter.format(UnitType2.class, this.getPenUnit()),
                this.getPenWidth(),
                this.getOptionalData()});
    }

    protected final boolean isEqualTo(PenData other) {
        // Width goes through SingleUtils.areEqual instead of ==, and optional data is compared
        // null-safely, so two pens that both lack optional data can still be equal.
        return this.getDataFlags() == other.getDataFlags()
                && this.getPenUnit() == other.getPenUnit()
                && com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.safeEquals(this.getOptionalData(), other.getOptionalData())
                && com.belvovio.signature.internal.compat.api.slides.ms.System.SingleUtils.areEqual(this.getPenWidth(), other.getPenWidth());
    }


    /**
     * Determines whether the specified <see cref="T:System.Object"/> is equal to this instance.
     *
     * @param obj The <see cref="T:System.Object"/> to compare with this instance.
     * @return <c>true</c> if the specified <see cref="T:System.Object"/> is equal to this instance; otherwise, <c>false</c>.
     */
    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // Requires the exact same runtime type, so subclasses never compare equal to a base
        // instance.
        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.getType(this)) {
            return false;
        }

        return this.isEqualTo((PenData) obj);
    }

    @Override
    public int hashCode() {
        // Only the low 32 bits of the flags feed the hash, so values that differ above bit 31
        // collide here while equals still separates them.
        int hashCode = ((int)this.getDataFlags());
        // Multiplying by 397 before each XOR makes field order matter, so swapped values usually
        // hash differently.
        hashCode = (hashCode * 397) ^ this.getPenUnit();
        // Absent optional data contributes 0, matching the null-safe comparison in equals.
        hashCode = (hashCode * 397) ^ (this.getOptionalData() != null
                ? this.getOptionalData().hashCode()
                : 0);
        hashCode = (hashCode * 397) ^ com.belvovio.signature.internal.compat.api.slides.ms.System.SingleUtils.getHashCode(this.getPenWidth());

        return hashCode;
    }

    @Override
    public int sizeInBytes() {
        // 12 fixed bytes for the three leading fields plus what the optional data reports for the
        // set flags; optional data must be present before this is called. E.g. an optional part of
        // 8 bytes gives 20.
        return 12 + this.getOptionalData().getSizeForFlags(this.getDataFlags());
    }
}
