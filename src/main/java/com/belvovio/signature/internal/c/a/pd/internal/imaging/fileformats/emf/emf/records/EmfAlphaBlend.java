/*
 * Holds the decoded fields of an alpha-blended bitmap transfer: a bounds rectangle, destination
 * origin and extent, an EmfBlendFunction, source origin and extent, a source Matrix, a background
 * color value, a usage value and a WmfDeviceIndependentBitmap. The only constructor wraps an
 * existing EmfRecord, so every field starts at its default (zero, null, or an empty Rectangle)
 * until its setter is called. No method here reads or checks the values, and none depend on one
 * another.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;

public final class EmfAlphaBlend extends EmfBitmapRecordType
{
    /**
     * Final and created here, so getBounds always returns this same instance; setBounds writes
     * into it rather than replacing it.
     */
    private final Rectangle bounds = new Rectangle();
    private int xDest;
    private int yDest;
    private int cxDest;
    private int cyDest;
    private EmfBlendFunction blendFunction;
    private int xSrc;
    private int ySrc;
    private Matrix xformSrc;
    private int bkSrcArgb32Color;
    private int usageSrc;
    private int cxSrc;
    private int cySrc;
    private WmfDeviceIndependentBitmap sourceBitmap;

    public EmfAlphaBlend(EmfRecord emfRecord)
    {
        super(emfRecord);
    }

    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * Hands the field to the argument's CloneTo instead of assigning, which keeps the final field;
     * a null argument throws NullPointerException.
     */
    public void setBounds(Rectangle value) {
        value.CloneTo(this.bounds);
    }

    public int getXDest() {
        return xDest;
    }

    public void setXDest(int value) {
        xDest = value;
    }

    public int getYDest() {
        return yDest;
    }

    public void setYDest(int value) {
        yDest = value;
    }

    public int getCxDest() {
        return cxDest;
    }

    public void setCxDest(int value) {
        cxDest = value;
    }

    public int getCyDest() {
        return cyDest;
    }

    public void setCyDest(int value) {
        cyDest = value;
    }

    public EmfBlendFunction getBlendFunction() {
        return blendFunction;
    }

    public void setBlendFunction(EmfBlendFunction value) {
        blendFunction = value;
    }

    public int getXSrc() {
        return xSrc;
    }

    public void setXSrc(int value) {
        xSrc = value;
    }

    public int getYSrc() {
        return ySrc;
    }

    public void setYSrc(int value) {
        ySrc = value;
    }

    public Matrix getXformSr() {
        return xformSrc;
    }

    /**
     * Stores the given Matrix reference as is, so the record and the caller share one object.
     */
    public void setXformSr(Matrix value) {
        this.xformSrc = value;
    }

    public int getBkSrcArgb32Color() {
        return bkSrcArgb32Color;
    }

    public void setBkSrcArgb32Color(int value) {
        bkSrcArgb32Color = value;
    }

    public int getUsageSrc() {
        return usageSrc;
    }

    public void setUsageSrc(int value) {
        usageSrc = value;
    }

    public int getCxSrc() {
        return cxSrc;
    }

    public void setCxSrc(int value) {
        cxSrc = value;
    }

    public int getCySrc() {
        return cySrc;
    }

    public void setCySrc(int value) {
        cySrc = value;
    }

    public WmfDeviceIndependentBitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public void setSourceBitmap(WmfDeviceIndependentBitmap value) {
        sourceBitmap = value;
    }
}
