/*
 * Holds GIF save settings on top of ImagesSaveOptions and seeds its defaults from a newly built
 * GifOptions. Like the other image subclasses, it shadows the file format field with its own and
 * overrides both accessors. Every getFileFormat call therefore sees this field, including the ones
 * in the superclass's adjustOptions and createDefaultOptions. The setters store values as given,
 * with no range checks.
 */
package com.belvovio.signature.legacy.options.saveoptions.imagessaveoptions;

import com.belvovio.signature.internal.c.a.i.imageoptions.GifOptions;
import com.belvovio.signature.utils.common.Public;

public class GifSaveOptions extends ImagesSaveOptions {
    /**
     * These byte fields take the byte values that the constructor copies straight from GifOptions
     * getters.
     */
    private byte backgroundColorIndex;
    private byte colorResolution;
    private boolean doPaletteCorrection;
    private boolean trailer;
    private boolean interlaced;
    private boolean paletteSorted;
    private byte pixelAspectRatio;
    private int fileFormat;

    @Public
    public byte getBackgroundColorIndex() {
        return this.backgroundColorIndex;
    }

    @Public
    public void setBackgroundColorIndex(byte value) {
        this.backgroundColorIndex = value;
    }

    @Public
    public byte getColorResolution() {
        return this.colorResolution;
    }

    @Public
    public void setColorResolution(byte value) {
        this.colorResolution = value;
    }

    @Public
    public boolean getDoPaletteCorrection() {
        return this.doPaletteCorrection;
    }

    @Public
    public void setDoPaletteCorrection(final boolean value) {
        this.doPaletteCorrection = value;
    }

    @Public
    public boolean hasTrailer() {
        return this.trailer;
    }

    @Public
    public void setTrailer(final boolean value) {
        this.trailer = value;
    }

    @Public
    public boolean getInterlaced() {
        return this.interlaced;
    }

    @Public
    public void setInterlaced(final boolean value) {
        this.interlaced = value;
    }

    @Public
    public boolean isPaletteSorted() {
        return this.paletteSorted;
    }

    @Public
    public void setPaletteSorted(final boolean value) {
        this.paletteSorted = value;
    }

    @Public
    public byte getPixelAspectRatio() {
        return this.pixelAspectRatio;
    }

    @Public
    public void setPixelAspectRatio(byte value) {
        this.pixelAspectRatio = value;
    }

    @Public
    public GifSaveOptions() {
        // Writes 2, the GIF id in ImagesSaveOptions' switches, through the superclass setter
        // and into this class's own field, which the overridden getter reads.
        super.setFileFormat(2);
        this.fileFormat = 2;
        // Defaults come from a new GifOptions instance, so they follow that class. The pixel
        // aspect ratio is not copied and stays 0.
        GifOptions options = new GifOptions();
        this.setBackgroundColorIndex(options.getBackgroundColorIndex());
        this.setColorResolution(options.getColorResolution());
        this.setDoPaletteCorrection(options.getDoPaletteCorrection());
        this.setTrailer(options.hasTrailer());
        this.setInterlaced(options.getInterlaced());
        this.setPaletteSorted(options.isPaletteSorted());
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
