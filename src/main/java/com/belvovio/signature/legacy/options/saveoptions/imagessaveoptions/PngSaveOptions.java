/*
 * Holds PNG save settings on top of ImagesSaveOptions, with its own shadowing file format field.
 * Bit depth, compression level and the progressive flag are copied from a new PngOptions. Color
 * type and filter type are set from this package's constants instead.
 */
package com.belvovio.signature.legacy.options.saveoptions.imagessaveoptions;

import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.utils.common.Public;

public class PngSaveOptions extends ImagesSaveOptions {
    private byte bitDepth;
    private int colorType;
    /**
     * Stored without range checks; the default comes from PngOptions.
     */
    private int compressionLevel;
    private int filterType;
    private boolean progressive;
    private int fileFormat;

    @Public
    public byte getBitDepth() {
        return this.bitDepth;
    }

    @Public
    public void setBitDepth(byte value) {
        this.bitDepth = value;
    }

    @Public
    public int getColorType() {
        return this.colorType;
    }

    @Public
    public void setColorType(int value) {
        this.colorType = value;
    }

    @Public
    public int getCompressionLevel() {
        return this.compressionLevel;
    }

    @Public
    public void setCompressionLevel(int value) {
        this.compressionLevel = value;
    }

    @Public
    public int getFilterType() {
        return this.filterType;
    }

    @Public
    public void setFilterType(int value) {
        this.filterType = value;
    }

    @Public
    public boolean getProgressive() {
        return this.progressive;
    }

    @Public
    public void setProgressive(final boolean value) {
        this.progressive = value;
    }

    @Public
    public PngSaveOptions() {
        // Writes 4, the PNG id in ImagesSaveOptions' switches, through the superclass setter and
        // into this class's own field, which the overridden getter reads.
        super.setFileFormat(4);
        this.setFileFormat(4);
        // Truecolor and filter None are fixed here rather than read from PngOptions, so they do
        // not follow that class's defaults.
        PngOptions png = new PngOptions();
        this.setBitDepth(png.getBitDepth());
        this.setColorType(PngColorType.Truecolor);
        this.setCompressionLevel(png.getCompressionLevel());
        this.setFilterType(PngFilterType.None);
        this.setProgressive(png.getProgressive());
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
