/*
 * Holds BMP save settings on top of ImagesSaveOptions: 32 bits per pixel, Rgb compression and a
 * resolution of 96 by 96. It keeps its own file format field and overrides both accessors. As a
 * result, getFileFormat reads this field, while the superclass field is written only through
 * super.setFileFormat.
 */
package com.belvovio.signature.legacy.options.saveoptions.imagessaveoptions;

import com.belvovio.signature.utils.common.Public;

public class BmpSaveOptions extends ImagesSaveOptions {
    private int bitsPerPixel;
    private int compression;
    private double horizontalResolution;
    private double verticalResolution;
    private int fileFormat;

    @Public
    public int getBitsPerPixel() {
        return this.bitsPerPixel;
    }

    @Public
    public void setBitsPerPixel(int value) {
        this.bitsPerPixel = value;
    }

    @Public
    public int getCompression() {
        return this.compression;
    }

    @Public
    public void setCompression(int value) {
        this.compression = value;
    }

    @Public
    public double getHorizontalResolution() {
        return this.horizontalResolution;
    }

    @Public
    public void setHorizontalResolution(double value) {
        this.horizontalResolution = value;
    }

    @Public
    public double getVerticalResolution() {
        return this.verticalResolution;
    }

    @Public
    public void setVerticalResolution(double value) {
        this.verticalResolution = value;
    }

    @Public
    public BmpSaveOptions() {
        // The ImagesSaveOptions constructor has already run initDefaults, whose call to the
        // overridden setter put 0 in this class's field. Both fields are now set to 1, the BMP id
        // in that class's switches.
        super.setFileFormat(1);
        this.setFileFormat(1);
        this.setBitsPerPixel(32);
        this.setCompression(BitmapCompression.Rgb);
        this.setHorizontalResolution(96);
        this.setVerticalResolution(96);
    }

    @Override
    public int getFileFormat() {
        return this.fileFormat;
    }

    @Override
    public void setFileFormat(final int value) {
        this.fileFormat = value;
    }
}
