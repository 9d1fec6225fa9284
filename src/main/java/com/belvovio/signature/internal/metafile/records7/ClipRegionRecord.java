/*
 * Holds a clip record made of a rectangle and a combine mode. The mode has no field of its own; it
 * lives in the high nibble of the inherited bit-field flags. Equality and hashing defer to the
 * superclass first and then add the rectangle. The text form names the mode through CombineMode,
 * and the size is the rectangle's own size.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.ext.lib.core.ms.System.EnumFormatter;
import com.belvovio.signature.internal.ext.lib.core.ms.System.ObjectUtils;
import com.belvovio.signature.internal.ext.lib.core.ms.System.StringHelper;
import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.gdiplus.enums.CombineMode;

/**
 * Clip region record. The clip mode is kept in the high nibble of the flags.
 */
public class ClipRegionRecord extends BitFieldRecord {
    private RectangleF2 clipRect;

    public ClipRegionRecord() {
        setType((short) 16434);
    }

    public ClipRegionRecord(RecordBase3 context) {
        super(context);
    }

    public final byte getClipMode() {
        // The mode is read straight from the flag nibble, so anything else that writes the flags
        // also changes the mode.
        return getHighNibble();
    }

    public final void setClipMode(byte value) {
        setHighNibble(value);
    }

    /**
     * Rectangle to clip to
     */
    public final RectangleF2 getClipRect() {
        return clipRect;
    }

    public final void setClipRect(RectangleF2 value) {
        clipRect = value;
    }

    protected final boolean deepEquals(ClipRegionRecord other) {
        // The superclass comparison runs first, and the rectangle is compared only if that
        // comparison passes.
        return (super.deepEquals(other) && ObjectUtils.safeEquals(this.clipRect, other.clipRect));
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

        return deepEquals((ClipRegionRecord) obj);
    }

    @Override
    public int hashCode() {
        // The hash starts from the superclass hash and folds in the rectangle with the
        // multiply-by-397-and-XOR step. A null rectangle adds 0.
        int hashCode = super.hashCode();
        hashCode = (hashCode * 397) ^ ((this.clipRect != null) ? this.clipRect.hashCode() : 0);
        return hashCode;
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, ClipRect: {1}, Cm: {2}", new Object[]{super.toString(), this.clipRect,
                EnumFormatter.format(CombineMode.class, this.getClipMode())});
    }

    @Override
    public int sizeInBytes() {
        // clipRect must be set first, because a null rectangle throws NullPointerException here.
        return this.clipRect.sizeInBytes();
    }

}
