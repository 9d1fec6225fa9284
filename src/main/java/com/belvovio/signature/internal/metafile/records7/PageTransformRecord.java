/*
 * Holds a page transform: the page unit sits in the low flags byte and the page scale is a float
 * field. The no-argument constructor sets the record type code. toString names the unit through
 * the UnitType2 enum, and equality and hashing extend the base class results with the scale.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.gdiplus.enums.UnitType2;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.EnumFormatter;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.SingleUtils;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.StringHelper;

public class PageTransformRecord extends RecordBase2 {
    private float pageScale;


    public PageTransformRecord() {
        setType((short) 16432);
    }

    public PageTransformRecord(XmlElementBase element) {
        super(element);
    }

    /// <summary>
    /// 	Values of UnitType enum
    /// </summary>
    public final int getPageUnit() {
        // Masking with 0xFF yields a value from 0 to 255, so a low byte of all ones reads as 255
        // rather than a negative number.
        return getFlagsLowByte() & 0xFF;
    }

    /// <summary>
    /// Gets the page scale.
    /// </summary>
    public final float getPageScale() {
        return pageScale;
    }

    public final void setPageScale(float value) {
        pageScale = value;
    }

    protected final boolean isEqualTo(PageTransformRecord other) {
        // Base state is compared first, then the scale through SingleUtils.areEqual.
        return ((super.isEqualTo(other)) && SingleUtils.areEqual(this.getPageScale(), other.getPageScale()));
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
        return isEqualTo((PageTransformRecord) obj);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Mixes the scale's hash into the base hash with the multiply-by-397 and XOR step.
        hashCode = (hashCode * 397) ^ SingleUtils.getHashCode(getPageScale());
        return hashCode;
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, PageUnit: {1}, PageScale: {2}", new Object[]{super.toString(), EnumFormatter.getName(UnitType2.class, getPageUnit()), getPageScale()});
    }

    @Override
    public int getRecordSize() {
        // A fixed 4 bytes, regardless of scale or unit.
        return 4;
    }


}
