package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;

/**
 * Represents EmfStretchDiBits record
 */
public final class EmfStretchDiBits extends EmfBitmapRecordType {
    /**
     * Final. setBounds copies into this instance, and getBounds hands out this same instance
     * rather than a copy.
     */
    private final Rectangle bounds = new Rectangle();

    /**
     * Gets specifies the x-coordinates of the upper-left corner of the destination rectangle. (inclusive)
     */
    private int xDest;
    /**
     * Gets specifies the y-coordinates of the upper-left corner of the destination rectangle. (inclusive)
     */
    private int yDest;
    /**
     * Gets specifies the x-coordinates of the upper-left corner of the source rectangle. (inclusive)
     */
    private int xSrc;
    /**
     * Gets specifies the y-coordinates of the upper-left corner of the source rectangle. (inclusive)
     */
    private int ySrc;

    /**
     * Gets specifies the logical width of the source rectangle.
     */
    private int cxSrc;

    /**
     * Gets specifies the logical height of the source rectangle.
     */
    private int cySrc;

    /**
     * Gets EmfColorUsage enumeration
     */
    private int usageSrc;

    /**
     * Gets EmfRasterOperation enumeration
     */
    private int bitBltRasterOperation;

    /**
     * Gets specifies the logical width of the destination rectangle.
     */
    private int cxDest;

    /**
     * Gets specifies the logical height of the destination rectangle.
     */
    private int cyDest;

    /**
     * Gets DIBBuffer Object that describes the DIB that is to be rendered.
     */
    private WmfDeviceIndependentBitmap sourceBitmap;

    /**
     * Initializes a new instance of the <see cref="EmfStretchDiBits"/> class.
     *
     * @param defaultRecord Default record.
     */
    public EmfStretchDiBits(EmfRecord defaultRecord) {
        // This is the only constructor, so every instance starts from an existing record. The
        // integer fields are zero and sourceBitmap is null until set.
        super(defaultRecord);
    }

    /**
     * Returns the held rectangle itself, so changing it changes this record's bounds.
     */
    public Rectangle getBounds() {
        return this.bounds;
    }

    public void setBounds(Rectangle value) {
        // Copies value into the held rectangle rather than keeping value. A null value throws
        // NullPointerException.
        value.CloneTo(this.bounds);
    }

    public int getXDest() {
        return xDest;
    }

    public void setXDest(int xDest) {
        this.xDest = xDest;
    }

    public int getYDest() {
        return yDest;
    }

    public void setYDest(int yDest) {
        this.yDest = yDest;
    }

    public int getXSrc() {
        return xSrc;
    }

    public void setXSrc(int xSrc) {
        this.xSrc = xSrc;
    }

    public int getYSrc() {
        return ySrc;
    }

    public void setYSrc(int ySrc) {
        this.ySrc = ySrc;
    }

    public int getCxSrc() {
        return cxSrc;
    }

    public void setCxSrc(int cxSrc) {
        this.cxSrc = cxSrc;
    }

    public int getCySrc() {
        return cySrc;
    }

    public void setCySrc(int cySrc) {
        this.cySrc = cySrc;
    }

    public int getUsageSrc() {
        return usageSrc;
    }

    public void setUsageSrc(int usageSrc) {
        this.usageSrc = usageSrc;
    }

    public int getBitBltRasterOperation() {
        return bitBltRasterOperation;
    }

    public void setBitBltRasterOperation(int bitBltRasterOperation) {
        this.bitBltRasterOperation = bitBltRasterOperation;
    }

    public int getCxDest() {
        return cxDest;
    }

    public void setCxDest(int cxDest) {
        this.cxDest = cxDest;
    }

    public int getCyDest() {
        return cyDest;
    }

    public void setCyDest(int cyDest) {
        this.cyDest = cyDest;
    }

    public WmfDeviceIndependentBitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public void setSourceBitmap(WmfDeviceIndependentBitmap sourceBitmap) {
        // Stores the reference, so the bitmap is shared with the caller. It may be null.
        this.sourceBitmap = sourceBitmap;
    }
}
