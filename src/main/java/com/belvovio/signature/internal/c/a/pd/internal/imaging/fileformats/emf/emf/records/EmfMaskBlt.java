/*
 * Mutable holder for an EmfMaskBlt record: bounds, destination origin and extent, a
 * raster-operation object, source origin, transform, background colour and usage, mask origin and
 * usage, and the source and mask bitmaps. It is built only from an existing EmfRecord. Every field
 * except bounds starts at Java's default of 0 or null and takes whatever its setter gets, with no
 * range or consistency checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;

public final class EmfMaskBlt extends EmfBitmapRecordType
{
    private final Rectangle bounds = new Rectangle();
    /**
     * Destination origin. cxDest and cyDest below hold the extent and pass through unchanged even
     * when zero or negative.
     */
    private int xDest;
    private int yDest;
    private int cxDest;
    private int cyDest;
    /**
     * Kept by reference, so changes made to the EmfRop4 object after setRop4 show through getRop4.
     */
    private EmfRop4 rop4;
    private int xSrc;
    private int ySrc;
    /**
     * Null until setXformSrc runs; the Matrix is stored by reference.
     */
    private Matrix xformSrc;
    private int argb32BkColorSrc;
    private int usageSrc;
    /**
     * Mask origin, paired with maskBitmap. usageMask is kept apart from usageSrc, so each bitmap
     * has its own usage value.
     */
    private int xMask;
    private int yMask;
    private int usageMask;
    /**
     * Both bitmaps stay null until their setters run, so a reader sees null for any bitmap that
     * was never set.
     */
    private WmfDeviceIndependentBitmap sourceBitmap;
    private WmfDeviceIndependentBitmap maskBitmap;

    public EmfMaskBlt(EmfRecord baseRecord) { super(baseRecord); }

    public Rectangle getBounds() { return bounds; }

    public void setBounds(Rectangle value) { value.CloneTo(this.bounds); }

    public int getXDest() { return this.xDest; }

    public void setXDest(int value) { this.xDest = value; }

    public int getYDest() { return this.yDest; }

    public void setYDest(int value) { this.yDest = value; }

    public int getCxDest() { return this.cxDest; }

    public void setCxDest(int value) { this.cxDest = value; }

    public int getCyDest() { return this.cyDest; }

    public void setCyDest(int value) { this.cyDest = value; }

    public EmfRop4 getRop4() { return this.rop4; }

    public void setRop4(EmfRop4 value) { this.rop4 = value; }

    public int getXSrc() { return this.xSrc; }

    public void setXSrc(int value) { this.xSrc = value; }

    public int getYSrc() { return this.ySrc; }

    public void setYSrc(int value) { this.ySrc = value; }

    public Matrix getXformSrc() { return this.xformSrc; }

    public void setXformSrc(Matrix value) { this.xformSrc = value; }

    public int getArgb32BkColorSrc() { return this.argb32BkColorSrc; }

    public void setArgb32BkColorSrc(int value) { this.argb32BkColorSrc = value; }

    public int getUsageSrc() { return this.usageSrc; }

    public void setUsageSrc(int value) { this.usageSrc = value; }

    public int getXMask() { return this.xMask; }

    public void setXMask(int value) { this.xMask = value; }

    public int getYMask() { return this.yMask; }

    public void setYMask(int value) { this.yMask = value; }

    public int getUsageMask() { return this.usageMask; }

    public void setUsageMask(int value) { this.usageMask = value; }

    public WmfDeviceIndependentBitmap getSourceBitmap() { return this.sourceBitmap; }

    public void setSourceBitmap(WmfDeviceIndependentBitmap value) { this.sourceBitmap = value; }

    public WmfDeviceIndependentBitmap getMaskBitmap() { return this.maskBitmap; }

    public void setMaskBitmap(WmfDeviceIndependentBitmap value) { this.maskBitmap = value; }
}
