package com.belvovio.signature.internal.c.a.pd.internal.options2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

/**
 * Represents a GIF format options for image processing.
 */
public class GifOptions2 extends ImageOptionsBase2 {
    private byte colorResolution;
    /**
     * Global palette and transparency are on by default; all other fields start at zero or false.
     */
    private boolean globalPalette = true;
    private boolean sortFlag;
    private byte backgroundIndex;
    private byte pixelAspectRatio;
    private boolean interlaced;
    private boolean transparent = true;

    public GifOptions2() {
    }

    /**
     * Copies palette, background index, aspect ratio, sort flag and colour resolution. The
     * interlaced and transparent fields keep their field defaults, false and true.
     */
    public GifOptions2(GifOptions2 options) {
        super(options);
        globalPalette = options.globalPalette;
        backgroundIndex = options.backgroundIndex;
        pixelAspectRatio = options.pixelAspectRatio;
        sortFlag = options.sortFlag;
        colorResolution = options.colorResolution;

    }

    /**
     * Gets the transparency flag.
     *
     * @return The transparency flag, true by default
     */
    public boolean isTransparent() {
        return transparent;
    }

    /**
     * Sets the transparency flag.
     *
     * @param value The transparency flag
     */
    public void setTransparent(boolean value) {
        this.transparent = value;
    }

    /**
     * Gets the color resolution.
     */
    public byte getColorResolution() {
        return this.colorResolution;
    }

    /**
     * Sets the color resolution.
     */
    public void setColorResolution(byte value) {
        // Values above 7 throw ArgumentOutOfRangeException2 and leave the stored resolution
        // unchanged.
        if (TypeConverter.toInt(value, 6) > 7) {
            throw new ArgumentOutOfRangeException2("value", "The maximal value for color resolution is 7.");
        }
        this.colorResolution = value;
    }

    /**
     * Gets a value indicating whether global palette colors are sorted.
     */
    public boolean isSortFlag() {
        return this.sortFlag;
    }

    /**
     * Sets a value indicating whether global palette colors are sorted.
     */
    public void setSortFlag(boolean value) {
        this.sortFlag = value;
    }

    /**
     * Gets the pixel aspect ratio.
     *
     * @return The pixel aspect ratio.
     */
    public byte getPixelAspectRatio() {
        return this.pixelAspectRatio;
    }

    /**
     * Sets the pixel aspect ratio.
     *
     * @param value The pixel aspect ratio.
     */
    public void setPixelAspectRatio(byte value) {
        this.pixelAspectRatio = value;
    }

    /**
     * Gets the background color index.
     *
     * @return The background color index.
     */
    public byte getBackgroundIndex() {
        return this.backgroundIndex;
    }

    /**
     * Sets the background color index.
     *
     * @param value The background color index.
     */
    public void setBackgroundIndex(byte value) {
        this.backgroundIndex = value;
    }

    /**
     * Gets a value indicating whether global palette is used.
     */
    public boolean isGlobalPalette() {
        return this.globalPalette;
    }

    /**
     * Sets a value indicating whether global palette is used.
     */
    public void setGlobalPalette(boolean value) {
        this.globalPalette = value;
    }

    public boolean isInterlaced() {
        return interlaced;
    }

    public void setInterlaced(boolean value) {
        interlaced = value;
    }
}
