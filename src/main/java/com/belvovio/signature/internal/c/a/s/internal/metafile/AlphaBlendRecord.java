/*
 * Holds the decoded fields of an alpha-blend drawing record. These cover a destination rectangle
 * given by origin and size, a blend function, a source origin and size, a source transform and
 * background color, and a usage value. They also include offset and byte-count pairs for bitmap
 * header and pixel bytes, and the source bitmap itself. Fields are filled through setters after
 * construction from a RecordHeader, so any field not set keeps its Java default of zero or null.
 * Equality and hashing cover every field on top of what the base class contributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.enums.UsageSource;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

public class AlphaBlendRecord extends AbstractRecord2 {
    private Rectangle2 bounds;
    private int xDest;
    private int yDest;
    private int cxDest;
    private int cyDest;
    private BlendRecord blendFunction;
    private int xSrc;
    private int ySrc;
    private Matrix2 xformSrc;
    private ArgbColor bkColorSrc;
    /**
     * Kept in a long so an unsigned 32-bit quantity stays non-negative; toString shows it through
     * UsageSource names rather than as a raw number.
     */
    private long usageSrc;
    /**
     * The offset and size pairs are only stored here; this class reads no bytes at these offsets
     * and checks none against the others.
     */
    private long offBmiSrc;
    private long cbBmiSrc;
    private long offBitsSrc;
    private long cbBitsSrc;
    private int cySrc;
    private int cxSrc;
    /**
     * Takes part in equals and hashCode, so two records match only if their bitmaps compare equal
     * as well.
     */
    private DibImage sourceBitmap;

    /**
     * Only the header is passed on; every other field starts at zero or null until its setter is
     * called.
     */
    public AlphaBlendRecord(RecordHeader header) {
        super(header);
    }

    public final Rectangle2 getBounds() {
        return bounds;
    }

    public final void setBounds(Rectangle2 value) {
        bounds = value;
    }

    public final int getXDest() {
        return xDest;
    }

    public final void setXDest(int value) {
        xDest = value;
    }

    public final int getYDest() {
        return yDest;
    }

    public final void setYDest(int value) {
        yDest = value;
    }

    public final int getCxDest() {
        return cxDest;
    }

    public final void setCxDest(int value) {
        cxDest = value;
    }

    public final int getCyDest() {
        return cyDest;
    }

    public final void setCyDest(int value) {
        cyDest = value;
    }

    public final BlendRecord getBlendFunction() {
        return blendFunction;
    }

    public final void setBlendFunction(BlendRecord value) {
        blendFunction = value;
    }

    public final int getXSrc() {
        return xSrc;
    }

    public final void setXSrc(int value) {
        xSrc = value;
    }

    public final int getYSrc() {
        return ySrc;
    }

    public final void setYSrc(int value) {
        ySrc = value;
    }

    public final Matrix2 getXformSrc() {
        return xformSrc;
    }

    public final void setXformSrc(Matrix2 value) {
        xformSrc = value;
    }

    public final ArgbColor getBkColorSrc() {
        return bkColorSrc;
    }

    public final void setBkColorSrc(ArgbColor value) {
        bkColorSrc = value;
    }

    public final long getUsageSrc() {
        return usageSrc;
    }

    public final void setUsageSrc(long value) {
        usageSrc = value;
    }

    public final long getOffBmiSrc() {
        return offBmiSrc;
    }

    public final void setOffBmiSrc(long value) {
        offBmiSrc = value;
    }

    public final long getCbBmiSrc() {
        return cbBmiSrc;
    }

    public final void setCbBmiSrc(long value) {
        cbBmiSrc = value;
    }

    public final long getOffBitsSrc() {
        return offBitsSrc;
    }

    public final void setOffBitsSrc(long value) {
        offBitsSrc = value;
    }

    public final long getCbBitsSrc() {
        return cbBitsSrc;
    }

    public final void setCbBitsSrc(long value) {
        cbBitsSrc = value;
    }

    public final int getCySrc() {
        return cySrc;
    }

    public final void setCySrc(int value) {
        cySrc = value;
    }

    public final int getCxSrc() {
        return cxSrc;
    }

    public final void setCxSrc(int value) {
        cxSrc = value;
    }

    public final DibImage getSourceBitmap() {
        return sourceBitmap;
    }

    public final void setSourceBitmap(DibImage value) {
        sourceBitmap = value;
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        // Placeholders are filled from the array by index, so any change to the labels or to the
        // array order must keep each index pointing at the intended getter.
        return StringExtensions.format("{0}, Bounds: {1}, XDest: {2}, YDest: {3}, CxDest: {4}, CyDest: {5}, BlendFunction: {6}, XSrc: {7}, YSrc: {8}, XformSr: {9}, BkColorSrc: {10}, UsageSrc: {11}, OffBmiSrc: {12}, CbBmiSrc: {13}, OffBitsSrc: {14}, CbBitsSrc: {15}, CySrc: {16}, CxSrc: {18}, SourceBitmap: {17}", new Object[]{super.toString(), getBounds(), getXDest(), getYDest(), getCxDest(), getCyDest(), getBlendFunction(), getXSrc(), getYSrc(), getXformSrc(), getBkColorSrc(), EnumExtensions.format(UsageSource.class, getUsageSrc()), getOffBmiSrc(), getCbBmiSrc(), getOffBitsSrc(), getCbBitsSrc(), getCxSrc(), getSourceBitmap(), getCySrc()});
    }

    /**
     * Called from equals only after the type check, so other is never null here; it compares the
     * inherited fields first and stops at the first difference.
     */
    protected final boolean equalsFields(AlphaBlendRecord other) {
        return super.equalsFields(other) && ObjectExtensions.equals(this.bounds, other.bounds) && this.xDest == other.xDest && this.yDest == other.yDest
                && this.cxDest == other.cxDest && this.cyDest == other.cyDest && ObjectExtensions.equals(this.blendFunction, other.blendFunction)
                && this.xSrc == other.xSrc && this.ySrc == other.ySrc && ObjectExtensions.equals(this.xformSrc, other.xformSrc)
                && ObjectExtensions.equals(this.bkColorSrc, other.bkColorSrc) && this.usageSrc == other.usageSrc && this.offBmiSrc == other.offBmiSrc
                && this.cbBmiSrc == other.cbBmiSrc && this.offBitsSrc == other.offBitsSrc && ObjectExtensions.equals(this.sourceBitmap, other.sourceBitmap)
                && this.cxSrc == other.cxSrc && this.cySrc == other.cySrc && this.cbBitsSrc == other.cbBitsSrc;
    }

    /**
     * Determines whether this instance and another specified Object have the same
     * value.
     */
    @Override
    public boolean equals(Object obj) {
        // Order of checks: null first, then the same reference, then the type, so the cast below
        // never meets an object of another type.
        if (ObjectExtensions.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectExtensions.referenceEquals(this, obj)) {
            return true;
        }
        // Compares the types reported by ObjectExtensions.getType for both objects rather than
        // relying on instanceof alone.
        if (!(ObjectExtensions.getType(obj) == ObjectExtensions.getType(this))) {
            return false;
        }

        // After the type check the instanceof branch always succeeds, so other is non-null.
        AlphaBlendRecord other = ((AlphaBlendRecord) ((obj instanceof AlphaBlendRecord) ? obj : null));
        return equalsFields(other);
    }

    /**
     * Returns the hash code for this instance.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running value by 397 and XORs in the next field, with int
        // overflow wrapping. A null object contributes 0, and the int casts keep only the low 32
        // bits of the long fields. For example, usageSrc values 0x100000005L and 5L add the same
        // bits, which stays consistent with equals because equal records hold equal longs.
        return ((((((((((((((((((super.hashCode() * 397 ^ ((this.bounds != null) ? this.bounds.hashCode() : 0)) * 397 ^ this.xDest) * 397
                ^ this.yDest) * 397 ^ this.cxDest) * 397 ^ this.cyDest) * 397 ^ ((this.blendFunction != null) ? this.blendFunction.hashCode() : 0)) * 397
                ^ this.xSrc) * 397 ^ this.ySrc) * 397 ^ ((this.xformSrc != null) ? this.xformSrc.hashCode() : 0)) * 397
                ^ ((this.bkColorSrc != null) ? this.bkColorSrc.hashCode() : 0)) * 397 ^ (int) this.usageSrc) * 397 ^ (int) this.offBmiSrc) * 397
                ^ (int) this.cbBmiSrc) * 397 ^ (int) this.offBitsSrc) * 397 ^ ((this.sourceBitmap != null) ? this.sourceBitmap.hashCode() : 0)) * 397
                ^ this.cxSrc) * 397 ^ this.cySrc) * 397 ^ (int) this.cbBitsSrc);
    }
}
