package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2;
import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.UsageSource;
import com.belvovio.signature.internal.c.a.s.internal.raster.RasterOperation;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents BitBlt record.
 */
public class BitBltRecord2 extends AbstractRecord2 {

    /**
     * Bounds rectangle.
     */
    private Rectangle2 header;

    /**
     * x-coordinate of the destination rectangle's upper-left corner.
     */
    private int xDest;

    /**
     * y-coordinate of the destination rectangle's upper-left corner.
     */
    private int yDest;

    /**
     * Destination rectangle width.
     */
    private int cxDest;

    /**
     * Destination rectangle height.
     */
    private int cyDest;

    /**
     * Raster operation code.
     */
    private long bitBltRasterOperation;

    /**
     * x-coordinate of the source.
     */
    private int xSrc;

    /**
     * y-coordinate the source.
     */
    private int ySrc;

    /**
     * Transform information for the source.
     */
    private Matrix2 xformSrc;

    /**
     * Background color for the RGB source.
     */
    private ArgbColor bkColorSrc;

    /**
     * Bitmap color table information.
     */
    private long usageSrc;

    /**
     * The offset, in bytes, from the start of the record to the source bitmap
     * header.
     */
    private long offBmiSrc;

    /**
     * The size, in bytes, of the source BitMapInfo object.
     */
    private long cbBmiSrc;

    /**
     * The offset, in bytes, from the start of the record to the source bitmap
     * bits.
     */
    private long offBitsSrc;

    /**
     * The size, in bytes, of the source bitmap bits.
     */
    private long cbBitsSrc;

    /**
     * Holds the source bitmap alongside the offset and size fields. It takes part in equals,
     * hashCode and toString like any other field.
     */
    private DibImage sourceBitmap;

    /**
     * The record type comes from the supplied header instead of being set here.
     */
    public BitBltRecord2(RecordHeader header) {
        super(header);
    }

    /**
     * A record built without a header is given type 76. Every other field keeps its default of
     * zero or null.
     */
    public BitBltRecord2() {
        this.setType(76L);
    }

    /**
     * Gets Bounds rectangle.
     *
     * @return Rectangle2 Struct.
     */
    public final Rectangle2 getHeader() {
        return header;
    }

    /**
     * Gets Bounds rectangle.
     *
     * @param value Struct.
     */
    public final void setHeader(Rectangle2 value) {
        this.header = value;
    }

    /**
     * Gets x-coordinate of the destination rectangle's upper-left corner.
     *
     * @return Int.
     */
    public final int getXDest() {
        return this.xDest;
    }

    /**
     * Gets x-coordinate of the destination rectangle's upper-left corner.
     *
     * @param value Int.
     */
    public final void setXDest(int value) {
        this.xDest = value;
    }

    /**
     * Gets y-coordinate of the destination rectangle's upper-left corner.
     *
     * @return Int.
     */
    public final int getYDest() {
        return this.yDest;
    }

    /**
     * Gets y-coordinate of the destination rectangle's upper-left corner.
     *
     * @param value Int.
     */
    public final void setYDest(int value) {
        this.yDest = value;
    }

    /**
     * Gets Destination rectangle width.
     *
     * @return Int.
     */
    public final int getCxDest() {
        return this.cxDest;
    }

    /**
     * Gets Destination rectangle width.
     *
     * @param value Int.
     */
    public final void setCxDest(int value) {
        this.cxDest = value;
    }

    /**
     * Gets Destination rectangle height.
     *
     * @return Int.
     */
    public final int getCyDest() {
        return this.cyDest;
    }

    /**
     * Gets Destination rectangle height.
     *
     * @param value Int.
     */
    public final void setCyDest(int value) {
        this.cyDest = value;
    }

    /**
     * Gets Raster operation code.
     *
     * @return Long.
     */
    public final long getBitBltRasterOperation() {
        return this.bitBltRasterOperation;
    }

    /**
     * Gets Raster operation code.
     *
     * @param value Long.
     */
    public final void setBitBltRasterOperation(long value) {
        this.bitBltRasterOperation = value;
    }

    /**
     * Gets x-coordinate of the source.
     *
     * @return Int.
     */
    public final int getXSrc() {
        return this.xSrc;
    }

    /**
     * Gets x-coordinate of the source.
     *
     * @param value Int.
     */
    public final void setXSrc(int value) {
        this.xSrc = value;
    }

    /**
     * Gets y-coordinate the source.
     *
     * @return Int.
     */
    public final int getYSrc() {
        return this.ySrc;
    }

    /**
     * Gets y-coordinate the source.
     *
     * @param value Int.
     */
    public final void setYSrc(int value) {
        this.ySrc = value;
    }

    /**
     * Gets Transform information for the source.
     *
     * @return Matrix2.
     */
    public final Matrix2 getXformSrc() {
        return xformSrc;
    }

    /**
     * Gets Transform information for the source.
     *
     * @param value Matrix2.
     */
    public final void setXformSrc(Matrix2 value) {
        this.xformSrc = value;
    }

    /**
     * Gets Background color for the RGB source.
     *
     * @return ArgbColor.
     */
    public final ArgbColor getBkColorSrc() {
        return bkColorSrc;
    }

    /**
     * Gets Background color for the RGB source.
     *
     * @param value ArgbColor.
     */
    public final void setBkColorSrc(ArgbColor value) {
        this.bkColorSrc = value;
    }

    /**
     * Gets Bitmap color table information.
     *
     * @return Long.
     */
    public final long getUsageSrc() {
        return this.usageSrc;
    }

    /**
     * Gets Bitmap color table information.
     *
     * @param value Long.
     */
    public final void setUsageSrc(long value) {
        this.usageSrc = value;
    }

    /**
     * Gets The offset, in bytes, from the start of the record to the source
     * bitmap header.
     *
     * @return Long.
     */
    public final long getOffBmiSrc() {
        return this.offBmiSrc;
    }

    /**
     * Gets The offset, in bytes, from the start of the record to the source
     * bitmap header.
     *
     * @param value Long.
     */
    public final void setOffBmiSrc(long value) {
        // Offsets are counted from the start of the record, not from the start of the header.
        this.offBmiSrc = value;
    }

    /**
     * Gets The size, in bytes, of the source BitMapInfo object.
     *
     * @return Long.
     */
    public final long getCbBmiSrc() {
        return this.cbBmiSrc;
    }

    /**
     * Gets The size, in bytes, of the source BitMapInfo object.
     *
     * @param value Long.
     */
    public final void setCbBmiSrc(long value) {
        this.cbBmiSrc = value;
    }

    /**
     * Gets The offset, in bytes, from the start of the record to the source
     * bitmap bits.
     *
     * @return Long.
     */
    public final long getOffBitsSrc() {
        return this.offBitsSrc;
    }

    /**
     * Gets The offset, in bytes, from the start of the record to the source
     * bitmap bits.
     *
     * @param value Long.
     */
    public final void setOffBitsSrc(long value) {
        // Offsets are counted from the start of the record, not from the start of the header.
        this.offBitsSrc = value;
    }

    /**
     * Gets The size, in bytes, of the source bitmap bits.
     *
     * @return Long.
     */
    public final long getCbBitsSrc() {
        return this.cbBitsSrc;
    }

    /**
     * Gets The size, in bytes, of the source bitmap bits.
     *
     * @param value Long.
     */
    public final void setCbBitsSrc(long value) {
        this.cbBitsSrc = value;
    }

    /**
     * May be null on any record that has not had a bitmap set.
     */
    public final DibImage getSourceBitmap() {
        return this.sourceBitmap;
    }

    public final void setSourceBitmap(DibImage value) {
        this.sourceBitmap = value;
    }

    /**
     * Returns a string that represents the current object.
     *
     * @return System.String.
     */
    @Override
    public String toString() {
        // The raster operation and usage are printed by name through EnumFormatter. Every other
        // field is printed as is. Any field added to the class should be added here, in isEqualTo
        // and in hashCode, so the three stay in step.
        return StringHelper.format("{0}, Bounds: {1}, XDest: {2}, YDest: {3}, CxDest: {4}, CyDest: {5}, BitBltRasterOperation: {6}, XSrc: {7}, YSrc: {8}, XformSrc: {9}, BkColorSrc: {10}, UsageSrc: {11}, OffBmiSrc: {12}, CbBmiSrc: {13}, OffBitsSrc: {14}, CbBitsSrc: {15}, SourceBitmap: {16}", new Object[]{super.toString(), this.header, this.xDest, this.yDest, this.cxDest, this.cyDest, EnumFormatter.format(RasterOperation.class, this.bitBltRasterOperation), this.xSrc, this.ySrc, this.xformSrc, this.bkColorSrc, EnumFormatter.format(UsageSource.class, this.usageSrc), this.offBmiSrc, this.cbBmiSrc, this.offBitsSrc, this.cbBitsSrc, this.sourceBitmap});
    }

    /**
     * Compares every field, including sourceBitmap, after the base fields. Object fields go
     * through safeEquals, and primitive fields use ==. Evaluation stops at the first mismatch.
     */
    protected final boolean isEqualTo(BitBltRecord2 other) {
        return super.equalsFields(other)
                && ObjectUtils.safeEquals(this.header, other.header)
                && this.xDest == other.xDest
                && this.yDest == other.yDest
                && this.cxDest == other.cxDest
                && this.cyDest == other.cyDest
                && this.bitBltRasterOperation == other.bitBltRasterOperation
                && this.xSrc == other.xSrc
                && this.ySrc == other.ySrc
                && ObjectUtils.safeEquals(this.xformSrc, other.xformSrc)
                && ObjectUtils.safeEquals(this.bkColorSrc, other.bkColorSrc)
                && this.usageSrc == other.usageSrc
                && this.offBmiSrc == other.offBmiSrc
                && this.cbBmiSrc == other.cbBmiSrc
                && this.offBitsSrc == other.offBitsSrc
                && this.cbBitsSrc == other.cbBitsSrc
                && ObjectUtils.safeEquals(this.sourceBitmap, other.sourceBitmap);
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

        return isEqualTo((BitBltRecord2) obj);
    }

    /**
     * Returns the hash code for this instance.
     *
     * @return A 32-bit signed integer that is the hash code for this instance.
     */
    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Fields are mixed in the same order that isEqualTo compares them. Because each step
        // multiplies by 397 before the XOR, swapping two lines changes the hash.
        hashCode = (hashCode * 397) ^ (this.header != null ? this.header.hashCode() : 0);
        hashCode = (hashCode * 397) ^ this.xDest;
        hashCode = (hashCode * 397) ^ this.yDest;
        hashCode = (hashCode * 397) ^ this.cxDest;
        hashCode = (hashCode * 397) ^ this.cyDest;
        // Long fields are cast to int and keep only their low 32 bits. For example, an offset of
        // 4294967297 hashes like 1, but equals still compares the full value.
        hashCode = (hashCode * 397) ^ (int) this.bitBltRasterOperation;
        hashCode = (hashCode * 397) ^ this.xSrc;
        hashCode = (hashCode * 397) ^ this.ySrc;
        hashCode = (hashCode * 397) ^ (this.xformSrc != null ? this.xformSrc.hashCode() : 0);
        hashCode = (hashCode * 397) ^ (this.bkColorSrc != null ? this.bkColorSrc.hashCode() : 0);
        hashCode = (hashCode * 397) ^ (int) this.usageSrc;
        hashCode = (hashCode * 397) ^ (int) this.offBmiSrc;
        hashCode = (hashCode * 397) ^ (int) this.cbBmiSrc;
        hashCode = (hashCode * 397) ^ (int) this.offBitsSrc;
        hashCode = (hashCode * 397) ^ (int) this.cbBitsSrc;
        // A null bitmap contributes 0. Otherwise the bitmap's own hashCode is used.
        hashCode = (hashCode * 397) ^ (this.sourceBitmap != null ? this.sourceBitmap.hashCode() : 0);
        return hashCode;
    }
}
