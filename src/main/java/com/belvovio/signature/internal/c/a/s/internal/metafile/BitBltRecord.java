/*
 * Carries the contents of a bit-block-transfer record: a bounds Rectangle2, destination and source
 * positions and extents as ints, offsets and byte counts as longs, a usage value, a raster
 * operation code, and the source image as a DibImage. It extends AbstractRecord2, whose part is
 * handled first by toString, equalsFields and hashCode. Nothing here reads bytes or checks that
 * the offsets and counts agree with sourceBitmap. Whatever builds the record sets each value
 * through its setter, and every getter returns the stored value or reference as it is, with no
 * copy.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class BitBltRecord extends AbstractRecord2 {
    private com.belvovio.signature.internal.bitmap3.Rectangle2 bounds;
    private int xDest;
    private int yDest;
    private int xSrc;
    private int ySrc;
    private int cxSrc;
    private int cySrc;
    private long offBmiSrc;
    private long cbBmiSrc;
    private long offBitsSrc;
    private long cbBitsSrc;
    private long usageSrc;
    private long bitBltRasterOperation;
    private int cxDest;
    private int cyDest;
    /**
     * The image is compared in equalsFields and folded into hashCode. Two records with identical
     * numbers are therefore still unequal whenever their DibImage values do not compare equal.
     */
    private com.belvovio.signature.internal.bitmap3.DibImage sourceBitmap;

    public BitBltRecord(RecordHeader header) {
        super(header);
    }

    public final com.belvovio.signature.internal.bitmap3.Rectangle2 getBounds() {
        return this.bounds;
    }

    public final void setBounds(com.belvovio.signature.internal.bitmap3.Rectangle2 value) {
        this.bounds = value;
    }

    public final int getXDest() {
        return this.xDest;
    }

    public final void setXDest(int value) {
        this.xDest = value;
    }

    public final int getYDest() {
        return this.yDest;
    }

    public final void setYDest(int value) {
        this.yDest = value;
    }

    public final int getXSrc() {
        return this.xSrc;
    }

    public final void setXSrc(int value) {
        this.xSrc = value;
    }

    public final int getYSrc() {
        return this.ySrc;
    }

    public final void setYSrc(int value) {
        this.ySrc = value;
    }

    public final int getCxSrc() {
        return this.cxSrc;
    }

    public final void setCxSrc(int value) {
        this.cxSrc = value;
    }

    public final int getCySrc() {
        return this.cySrc;
    }

    public final void setCySrc(int value) {
        this.cySrc = value;
    }

    public final long getOffBmiSrc() {
        return this.offBmiSrc;
    }

    public final void setOffBmiSrc(long value) {
        this.offBmiSrc = value;
    }

    public final long getCbBmiSrc() {
        return this.cbBmiSrc;
    }

    public final void setCbBmiSrc(long value) {
        this.cbBmiSrc = value;
    }

    public final long getOffBitsSrc() {
        return this.offBitsSrc;
    }

    public final void setOffBitsSrc(long value) {
        this.offBitsSrc = value;
    }

    public final long getCbBitsSrc() {
        return this.cbBitsSrc;
    }

    public final void setCbBitsSrc(long value) {
        this.cbBitsSrc = value;
    }

    public final long getUsageSrc() {
        return this.usageSrc;
    }

    public final void setUsageSrc(long value) {
        this.usageSrc = value;
    }

    public final long getBitBltRasterOperation() {
        return this.bitBltRasterOperation;
    }

    public final void setBitBltRasterOperation(long value) {
        this.bitBltRasterOperation = value;
    }

    public final int getCxDest() {
        return this.cxDest;
    }

    public final void setCxDest(int value) {
        this.cxDest = value;
    }

    public final int getCyDest() {
        return this.cyDest;
    }

    public final void setCyDest(int value) {
        this.cyDest = value;
    }

    public final com.belvovio.signature.internal.bitmap3.DibImage getSourceBitmap() {
        return this.sourceBitmap;
    }

    /**
     * Keeps the caller's reference, so later changes to that DibImage object are seen through
     * getSourceBitmap and affect equals and hashCode.
     */
    public final void setSourceBitmap(com.belvovio.signature.internal.bitmap3.DibImage value) {
        this.sourceBitmap = value;
    }

    /**
     * usageSrc and bitBltRasterOperation are passed to EnumFormatter.format together with the
     * UsageSource and RasterOperation classes. Every other value goes to format as stored. The
     * placeholders {0} to {16} must stay in step with the 17 array entries; adding a field means
     * extending both.
     */
    public String toString() {
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("{0}, Bounds: {1}, XDest: {2}, YDest: {3}, XSrc: {4}, YSrc: {5}, CxSrc: {6}, CySrc: {7}, OffBmiSrc: {8}, CbBmiSrc: {9}, OffBitsSrc: {10}, CbBitsSrc: {11}, UsageSrc: {12}, BitBltRasterOperation: {13}, CxDest: {14}, CyDest: {15}, SourceBitmap: {16}",
                new Object[]{super.toString(),
                this.getBounds(),
                this.getXDest(),
                this.getYDest(),
                this.getXSrc(),
                this.getYSrc(),
                this.getCxSrc(),
                this.getCySrc(),
                this.getOffBmiSrc(),
                this.getCbBmiSrc(),
                this.getOffBitsSrc(),
                this.getCbBitsSrc(),
                com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter.format(com.belvovio.signature.internal.c.a.s.internal.imaging.UsageSource.class, this.getUsageSrc()),
                com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter.format(com.belvovio.signature.internal.c.a.s.internal.raster.RasterOperation.class, this.getBitBltRasterOperation()),
                this.getCxDest(),
                this.getCyDest(),
                this.getSourceBitmap()});
    }

    /**
     * Compares all 16 fields after the AbstractRecord2 part: primitives with ==, and bounds and
     * sourceBitmap through safeEquals. The && chain stops at the first mismatch, so the image
     * comparison, listed last, runs only when every number already matches.
     */
    protected final boolean equalsFields(BitBltRecord other) {
        return super.equalsFields(other)
                && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(this.bounds, other.bounds)
                && this.xDest == other.xDest
                && this.yDest == other.yDest
                && this.xSrc == other.xSrc
                && this.ySrc == other.ySrc
                && this.cxSrc == other.cxSrc
                && this.cySrc == other.cySrc
                && this.offBmiSrc == other.offBmiSrc
                && this.cbBmiSrc == other.cbBmiSrc
                && this.offBitsSrc == other.offBitsSrc
                && this.cbBitsSrc == other.cbBitsSrc
                && this.usageSrc == other.usageSrc
                && this.bitBltRasterOperation == other.bitBltRasterOperation
                && this.cxDest == other.cxDest
                && this.cyDest == other.cyDest
                && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(this.sourceBitmap, other.sourceBitmap);

    }

    public boolean equals(Object o) {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, o))
            return false;
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, o))
            return true;
        // An exact type match through getType keeps subclass instances unequal to this class and
        // lets the cast below go through.
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(o)
                != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this))
            return false;
        return equalsFields((BitBltRecord) o);
    }

    /**
     * Uses the same multiply-by-397-then-XOR chain over all 16 fields, in the order equalsFields
     * compares them. Int fields go in directly.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = (result * 397) ^ (this.bounds != null ? this.bounds.hashCode() : 0);
        result = (result * 397) ^ this.xDest;
        result = (result * 397) ^ this.yDest;
        result = (result * 397) ^ this.xSrc;
        result = (result * 397) ^ this.ySrc;
        result = (result * 397) ^ this.cxSrc;
        result = (result * 397) ^ this.cySrc;
        // Casting a long to int keeps only its low 32 bits. For example, offBmiSrc values 1 and
        // 4294967297 add the same term; that gives a shared hash, but equals still tells the
        // records apart.
        result = (result * 397) ^ (int) this.offBmiSrc;
        result = (result * 397) ^ (int) this.cbBmiSrc;
        result = (result * 397) ^ (int) this.offBitsSrc;
        result = (result * 397) ^ (int) this.cbBitsSrc;
        result = (result * 397) ^ (int) this.usageSrc;
        result = (result * 397) ^ (int) this.bitBltRasterOperation;
        result = (result * 397) ^ this.cxDest;
        result = (result * 397) ^ this.cyDest;
        result = (result * 397) ^ (this.sourceBitmap != null ? this.sourceBitmap.hashCode() : 0);
        return result;
    }
}
