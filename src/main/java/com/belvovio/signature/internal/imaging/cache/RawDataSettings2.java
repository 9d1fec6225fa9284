/*
 * Mutable description of a raw pixel-data layout: pixel format, bytes per row, row offset,
 * palette, transparency and a bits-per-pixel value. In the raw-data sizing code, byte counts come
 * from the pixel format's own bits per pixel and from lineSize, not from the bitsPerPixel field.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.engine.imaging.internal.sources.ColorPalette;
import com.belvovio.signature.internal.core.engine.imaging.internal.sources.RenderCallback;
import com.belvovio.signature.internal.core.engine.imaging.internal.sources.TransparencyInfo;

public class RawDataSettings2 {
    /**
     * Null until set, and setColorPalette is the only setter here that rejects null. Sizing and
     * validating a raw-data region narrower than the image reads this object's bits per pixel.
     */
    private PixelFormat2 colorPalette;
    private RenderCallback pixelFormat;
    private int rowOffset;
    private ColorPalette palette;
    private TransparencyInfo transparency;
    private int bitsPerPixel;
    /**
     * Bytes per row. It is used as is for full-width buffers and as the minimum row length in
     * raw-data validation, so it must cover at least the bytes a row's pixels touch.
     */
    private int lineSize;

    public PixelFormat2 getColorPalette() {
        return colorPalette;
    }

    public void setColorPalette(PixelFormat2 value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        colorPalette = value;
    }

    public RenderCallback getPixelFormat() {
        return pixelFormat;
    }

    public void setPixelFormat(RenderCallback value) {
        pixelFormat = value;
    }

    public int getRowOffset() {
        return rowOffset;
    }

    public void setRowOffset(int value) {
        rowOffset = value;
    }

    public ColorPalette getPalette() {
        return palette;
    }

    public void setPalette(ColorPalette value) {
        palette = value;
    }

    public TransparencyInfo getTransparency() {
        return transparency;
    }

    public void setTransparency(TransparencyInfo value) {
        transparency = value;
    }

    public int getBitsPerPixel() {
        return bitsPerPixel;
    }

    public void setBitsPerPixel(int value) {
        bitsPerPixel = value;
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int value) {
        lineSize = value;
    }
}
