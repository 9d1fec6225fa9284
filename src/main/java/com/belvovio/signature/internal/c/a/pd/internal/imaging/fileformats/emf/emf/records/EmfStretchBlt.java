package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;

/**
 * Represents EmfStretchBlt record
 */
public final class EmfStretchBlt extends EmfBitmapRecordType {
	/**
	 * Final and never replaced. setBounds copies into it, so getBounds always hands out the same
	 * instance this record holds.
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
     * Gets specifies the logical width of the destination rectangle.
     */
    private int cxDest;
    /**
     * Gets specifies the logical height of the destination rectangle.
     */
    private int cyDest;

    /**
     * Gets EmfRasterOperation value.
     */
    private int bitBltRasterOperation;

    /**
     * Gets specifies the x-coordinates in logical unit of the source rectangle. (inclusive)
     */
    private int xSrc;
    /**
     * Gets specifies the y-coordinates in logical unit of the source rectangle. (inclusive)
     */
    private int ySrc;

    /**
     * Gets XForm Object that defines a world-space to page-space transform to be applied to the source bitmap. 
     * Specifies the current world-space to page space transform is used.
     */
    private Matrix xformSrc;

    /**
     * Gets describes the colors that are substituted for 0-color bits in the DIB or bitmap. There will be no substitution if it specifies white. 
     * Must be wmfGraphicsColorMode enumeration
     */
    private int argb32BkColorSrc;

    /**
     * Gets Enumeration that indicates whether the bmiColors fields of the bitmap information structure that is associated with BitmapBuffer 
     * contain explicit red, blue, green (RGB) values or palette indexes. 
     * Must be EmfColorUsage enumeration.
     */
    private int usageSrc;

    /**
     * Gets specifies the logical width of the source rectangle.
     */
    private int cxSrc;

    /**
     * Gets the  logical height of the source rectangle.
     */
    private int cySrc;

    /**
     * Gets BitmapBuffer Object.
     */
    private WmfDeviceIndependentBitmap sourceBitmap;

    /**
     * Initializes a new instance of the <see cref="EmfStretchBlt"/> class.
     *
     * @param defaultRecord Default record.
     */
    public EmfStretchBlt(EmfRecord defaultRecord) {
        // Fields keep their Java defaults here: the integers are zero, and xformSrc and
        // sourceBitmap stay null until set.
        super(defaultRecord);
    }

    public EmfStretchBlt() {
        // Builds a fresh record with type code 77. Unlike the other constructor, it also creates a
        // new Matrix, so getXformSrc is non-null until it is replaced.
        super(77);
        this.xformSrc = new Matrix();
    }

    /**
     * Returns the held instance, not a copy, so changes made to the result change this record's
     * bounds.
     */
    public Rectangle getBounds() {
        return this.bounds;
    }

    /**
     * Copies the values of value into the held rectangle, so later changes to value do not reach
     * this record. A null value throws NullPointerException.
     */
    public void setBounds(Rectangle value) {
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

    public int getBitBltRasterOperation() {
        return bitBltRasterOperation;
    }

    public void setBitBltRasterOperation(int bitBltRasterOperation) {
        this.bitBltRasterOperation = bitBltRasterOperation;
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

    public Matrix getXformSrc() {
        return xformSrc;
    }

    /**
     * Stores the reference as given, so the matrix is shared with the caller. Null is accepted.
     */
    public void setXformSrc(Matrix xformSrc) {
        this.xformSrc = xformSrc;
    }

    public int getArgb32BkColorSrc() {
        return argb32BkColorSrc;
    }

    public void setArgb32BkColorSrc(int argb32BkColorSrc) {
        this.argb32BkColorSrc = argb32BkColorSrc;
    }

    public int getUsageSrc() {
        return usageSrc;
    }

    public void setUsageSrc(int usageSrc) {
        this.usageSrc = usageSrc;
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

    public WmfDeviceIndependentBitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public void setSourceBitmap(WmfDeviceIndependentBitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    /**
     * A helper method. Represents a source rectangle, in logical coordinates
     * The source rectangle is a (x,y)-(x+curWidth ,y+curHeight) pixel
     *
     * @return source rect
     */
    public Rectangle getSrcRect() {
        // Builds a new Rectangle on each call, so editing the result leaves the record unchanged;
        // write changes back through setSrcRect. With xSrc 10, ySrc 20, cxSrc 30 and cySrc 40, the
        // result starts at (10, 20) and is 30 by 40.
        return new Rectangle(this.xSrc, this.ySrc, this.cxSrc, this.cySrc);
    }

    public void setSrcRect(Rectangle value)
    {
        // Copies the four values out of value, so later edits to value do not reach the record. A
        // null value throws NullPointerException.
        this.xSrc = value.getX();
        this.ySrc = value.getY();
        this.cxSrc = value.getWidth();
        this.cySrc = value.getHeight();
    }

    /**
     * A helper method. Represents a destination rectangle, in logical coordinates
     * The destination rectangle is a (x,y)-(x+curWidth,y+curHeight) pixel
     *
     * @return dest rect
     */
    public Rectangle getDestRect() {
        // Like getSrcRect, this returns a fresh copy of the four destination fields, so changes
        // must go back through setDestRect.
        return new Rectangle(this.xDest, this.yDest, this.cxDest, this.cyDest);
    }

    public void setDestRect(Rectangle value)
    {
        this.xDest = value.getX();
        this.yDest = value.getY();
        this.cxDest = value.getWidth();
        this.cyDest = value.getHeight();
    }
}
