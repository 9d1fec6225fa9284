package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.processing.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.processing.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.processing.CompressionType;

/**
 * Image options.
 */
public class ImageOptions {
    /**
     * Every field except filter accepts null or any int. The ints default to 0 and are not
     * range-checked.
     */
    private ColorPalette2 format;
    private int quality;
    private CompressionType compression;
    private ColorConverter palette;
    private int xResolution;
    private int yResolution;
    private ColorModel3 filter;

    /**
     * Gets the filter.
     *
     * @return The filter.
     */
    public ColorModel3 getFilter() {
        return this.filter;
    }

    /**
     * Sets the filter.
     *
     * @param value The filter.
     */
    public void setFilter(ColorModel3 value) {
        // filter is the only setter that rejects null. getFilter() still returns null until a
        // value is set.
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        this.filter = value;
    }

    /**
     * Gets the format.
     *
     * @return The format.
     */
    public ColorPalette2 getFormat() {
        return this.format;
    }

    /**
     * Sets the format.
     *
     * @param value The format.
     */
    public void setFormat(ColorPalette2 value) {
        this.format = value;
    }

    /**
     * Gets the quality.
     *
     * @return The quality.
     */
    public int getQuality() {
        return this.quality;
    }

    /**
     * Sets the quality.
     *
     * @param value The quality.
     */
    public void setQuality(int value) {
        // No range check: any int, including negative values, is stored.
        this.quality = value;
    }

    /**
     * Gets the compression.
     *
     * @return The compression.
     */
    public CompressionType getCompression() {
        return this.compression;
    }

    /**
     * Sets the compression.
     *
     * @param value The compression.
     */
    public void setCompression(CompressionType value) {
        this.compression = value;
    }

    /**
     * Gets the palette.
     *
     * @return The palette.
     */
    public ColorConverter getPalette() {
        return this.palette;
    }

    public void setPalette(ColorConverter value) {
        this.palette = value;
    }

    /**
     * Gets the horizontal resolution.
     *
     * @return The X resolution.
     */
    public int getXResolution() {
        return this.xResolution;
    }

    /**
     * Sets the x resolution.
     *
     * @param value The x value.
     */
    public void setXResolution(int value) {
        // No range check. Both resolutions stay 0 until they are set.
        this.xResolution = value;
    }

    /**
     * Gets the vertical resolution.
     *
     * @return The Y resolution.
     */
    public int getYResolution() {
        return this.yResolution;
    }

    /**
     * Sets the y resolution.
     *
     * @param value The y value.
     */
    public void setYResolution(int value) {
        this.yResolution = value;
    }
}
