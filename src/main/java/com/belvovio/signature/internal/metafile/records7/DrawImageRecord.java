/*
 * Holds an image-drawing record: an image attributes id, destination rectangle data, a source
 * rectangle and a source unit. The compressed bit and the object id are read from the inherited
 * flags. Equality and hashing use only the four stored fields. The text form also shows the
 * flag-derived values and names the unit through UnitType2.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.ext.lib.core.ms.System.EnumFormatter;
import com.belvovio.signature.internal.ext.lib.core.ms.System.ObjectUtils;
import com.belvovio.signature.internal.ext.lib.core.ms.System.StringHelper;
import com.belvovio.signature.internal.emfplus.FormatBase;
import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.gdiplus.enums.UnitType2;

/**
 * Draw image record
 */
public class DrawImageRecord extends ObjectRecordBase {
    private long imageAttributesId;
    private FormatBase rectData;
    private RectangleF2 srcRect;
    private int srcUnit;

    /**
     * Only a context constructor exists, so this class sets no record type of its own.
     */
    public DrawImageRecord(RecordBase3 context) {
        super(context);
    }

    public final boolean isCompressed() {
        // Bit 14 of the inherited flags is read directly.
        return isFlagSet(14);
    }

    public final byte getObjectId() {
        return getFlagsByte();
    }

    public final long getImageAttributesId() {
        return imageAttributesId;
    }

    public final void setImageAttributesId(long value) {
        imageAttributesId = value;
    }

    public final FormatBase getRectData() {
        return rectData;
    }

    public final void setRectData(FormatBase value) {
        rectData = value;
    }

    public final RectangleF2 getSrcRect() {
        return srcRect;
    }

    public final void setSrcRect(RectangleF2 value) {
        srcRect = value;
    }

    public final int getSrcUnit() {
        return srcUnit;
    }

    public final void setSrcUnit(int value) {
        // The unit is stored as a raw int, with no check that it matches a UnitType2 value.
        srcUnit = value;
    }

    @Override
    public String toString() {
        return StringHelper.format(
                "{0}, Compressed: {1}, ObjectId: {2}, ImageAttributesId: {3}, RectData: {4}, SrcRect: {5}, SrcUnit: {6}",
                new Object[]{super.toString(), this.isCompressed(), this.getObjectId(), this.getImageAttributesId(),
                        this.getRectData(), this.getSrcRect(), EnumFormatter.format(UnitType2.class, this.getSrcUnit())});
    }

    protected final boolean deepEquals(DrawImageRecord other) {
        // The cheap primitive comparison runs first, so a differing attributes id short-circuits
        // before the object comparisons run.
        return (this.imageAttributesId == other.imageAttributesId)
                && ObjectUtils.safeEquals(this.rectData, other.rectData) && ObjectUtils.safeEquals(this.srcRect, other.srcRect)
                && (this.srcUnit == other.srcUnit);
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

        return deepEquals((DrawImageRecord) obj);
    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits of the long id.
        int hashCode = (int) this.imageAttributesId;
        // In this expression * binds tighter than ^, so it reads as (hashCode * 397) ^ value, the
        // same step used in the other records.
        hashCode = hashCode * 397 ^ ((this.rectData != null) ? this.rectData.hashCode() : 0);
        hashCode = hashCode * 397 ^ ((this.srcRect != null) ? this.srcRect.hashCode() : 0);
        hashCode = hashCode * 397 ^ this.srcUnit;
        return hashCode;
    }

}
