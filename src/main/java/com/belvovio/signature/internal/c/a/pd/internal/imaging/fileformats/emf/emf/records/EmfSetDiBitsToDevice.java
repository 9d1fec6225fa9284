/*
 * Holds the fields of a bitmap record built from an existing EmfRecord: a Rectangle, nine int
 * values and a WmfDeviceIndependentBitmap. Each value is stored on its own, and nothing here
 * checks the ints against each other or against the bitmap, so any consistency between them is
 * left to the code that fills or reads the record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;

public final class EmfSetDiBitsToDevice extends EmfBitmapRecordType {
    /**
     * Final, so the instance handed out by getBounds lives as long as the record, and changes made
     * through the returned Rectangle change the record itself.
     */
    private final Rectangle bounds = new Rectangle();
    private int xDest;
    private int yDest;
    private int xSrc;
    private int ySrc;
    private int cxSrc;
    private int cySrc;
    private int usageSrc;
    private int iStartScan;
    private int cScans;
    private WmfDeviceIndependentBitmap sourceBitmap;

    public EmfSetDiBitsToDevice(EmfRecord record) {
        super(record);
    }

    public final Rectangle getBounds() {
        return this.bounds;
    }

    /**
     * Copies into the existing rectangle through CloneTo instead of replacing the field, which is
     * why bounds can stay final; a null value throws NullPointerException.
     */
    public final void setBounds(Rectangle value) {
        value.CloneTo(this.bounds);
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

    public final int getUsageSrc() {
        return this.usageSrc;
    }

    public final void setUsageSrc(int value) {
        this.usageSrc = value;
    }

    public final int getIStartScan() {
        return this.iStartScan;
    }

    public final void setIStartScan(int value) {
        this.iStartScan = value;
    }

    public final int getCScans() {
        return this.cScans;
    }

    public final void setCScans(int value) {
        this.cScans = value;
    }

    public final WmfDeviceIndependentBitmap getSourceBitmap() {
        return this.sourceBitmap;
    }

    /**
     * Stored by reference with no copy, so the record and the caller share the same bitmap object.
     */
    public final void setSourceBitmap(WmfDeviceIndependentBitmap value) {
        this.sourceBitmap = value;
    }
}
