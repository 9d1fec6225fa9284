package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;

/**
 * Holds the same destination, source and bitmap fields as EmfStretchBlt plus a transparent color,
 * but has only the constructor that takes an existing record.
 */
public final class EmfTransparentBlt extends EmfBitmapRecordType {
    /**
     * Final. setBounds copies into it and getBounds returns it uncopied, so edits to the result
     * change the record.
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
     * Gets ColorRef Object that specifies the trans-parent color in the source bitmap/DIB. This color value is replaced with the BackgroundColor value of an EMR_EXTCREATEPEN record of the playback device context.
     */
    private int transparentArgb32Color;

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
    private int srcBkArgb32Color;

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
     * Gets BitmapBuffer Object that defines a device-independent bitmap.
     */
    private WmfDeviceIndependentBitmap sourceBitmap;

    /**
     * Initializes a new instance of the <see cref="EmfTransparentBlt"/> class.
     *
     * @param defaultRecord Default record.
     */
    public EmfTransparentBlt(EmfRecord defaultRecord)
    {
        // This is the only constructor. xformSrc and sourceBitmap stay null and the integers stay
        // zero until set, so callers of getXformSrc must allow for null.
        super(defaultRecord);
    }

    public Rectangle getBounds()
    {
        return this.bounds;
    }

    public void setBounds(Rectangle bounds)
    {
        // The parameter shadows the field, so this.bounds is the copy target and the argument is
        // not kept. A null argument throws NullPointerException.
        bounds.CloneTo(this.bounds);
    }

    public int getXDest()
    {
        return xDest;
    }

    public void setXDest(int xDest)
    {
        this.xDest = xDest;
    }

    public int getYDest()
    {
        return yDest;
    }

    public void setYDest(int yDest)
    {
        this.yDest = yDest;
    }

    public int getCxDest()
    {
        return cxDest;
    }

    public void setCxDest(int cxDest)
    {
        this.cxDest = cxDest;
    }

    public int getCyDest()
    {
        return cyDest;
    }

    public void setCyDest(int cyDest)
    {
        this.cyDest = cyDest;
    }

    public int getTransparentArgb32Color()
    {
        return transparentArgb32Color;
    }

    public void setTransparentArgb32Color(int transparentColor)
    {
        this.transparentArgb32Color = transparentColor;
    }

    public int getXSrc()
    {
        return xSrc;
    }

    public void setXSrc(int xSrc)
    {
        this.xSrc = xSrc;
    }

    public int getYSrc()
    {
        return ySrc;
    }

    public void setYSrc(int ySrc)
    {
        this.ySrc = ySrc;
    }

    public Matrix getXformSrc()
    {
        return xformSrc;
    }

    public void setXformSrc(Matrix xformSrc)
    {
        // Keeps the caller's matrix by reference, so later changes to it show through this record.
        this.xformSrc = xformSrc;
    }

    public int getSrcBkArgb32Color()
    {
        return srcBkArgb32Color;
    }

    public void setSrcBkArgb32Color(int srcBkColor)
    {
        this.srcBkArgb32Color = srcBkColor;
    }

    public int getUsageSrc()
    {
        return usageSrc;
    }

    public void setUsageSrc(int usageSrc)
    {
        this.usageSrc = usageSrc;
    }

    public int getCxSrc()
    {
        return cxSrc;
    }

    public void setCxSrc(int cxSrc)
    {
        this.cxSrc = cxSrc;
    }

    public int getCySrc()
    {
        return cySrc;
    }

    public void setCySrc(int cySrc)
    {
        this.cySrc = cySrc;
    }

    public WmfDeviceIndependentBitmap getSourceBitmap()
    {
        return sourceBitmap;
    }

    public void setSourceBitmap(WmfDeviceIndependentBitmap sourceBitmap)
    {
        // Stores the reference as given, so the bitmap is shared with the caller. It may be null.
        this.sourceBitmap = sourceBitmap;
    }
}
