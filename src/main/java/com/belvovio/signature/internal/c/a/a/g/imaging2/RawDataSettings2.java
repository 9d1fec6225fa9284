/*
 * Mutable bag of raw pixel properties: palette, conversion mode, byte mapper, pixel transform,
 * channel count, line stride and pixel format. Only the pixel format setter rejects null. The
 * format starts out null, yet RawDataProcessor reads its bits per pixel, so it must be set before
 * the settings are used there.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.ColorConversionMode;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.engine.imaging.core.impl.exceptions.ArgumentNullException2;

/**
 * Raw data properties needed for consumers of pixel data such as RawDataProcessor
 */
public class RawDataSettings2 {
    private Palette colorModel;
    private ColorConversionMode dataFormat;
    private ByteMapper transformSettings;
    private PixelTransform filter;
    private int channels;
    /**
     * Bytes per stored line. RawDataProcessor requires this to be at least the byte span of the
     * rectangle being processed.
     */
    private int lineSize;
    /**
     * Null until setPixelFormat is called; once set, it can never be put back to null.
     */
    private PixelFormat2 pixelFormat;

    public PixelFormat2 getPixelFormat() {
        return pixelFormat;
    }

    public void setPixelFormat(PixelFormat2 value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        this.pixelFormat = value;
    }

    public Palette getColorModel() {
        return colorModel;
    }

    public void setColorModel(Palette value) {
        colorModel = value;
    }

    public ColorConversionMode getDataFormat() {
        return dataFormat;
    }

    public void setDataFormat(ColorConversionMode value) {
        dataFormat = value;
    }

    public ByteMapper getTransformSettings() {
        return transformSettings;
    }

    public void setTransformSettings(ByteMapper value) {
        transformSettings = value;
    }

    public PixelTransform getFilter() {
        return filter;
    }

    public void setFilter(PixelTransform value) {
        filter = value;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int value) {
        channels = value;
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int value) {
        lineSize = value;
    }
}
