package com.belvovio.signature.internal.imaging.dithering;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;

/**
 * Plain holder for quantizer options. Defaults are 1 bit per pixel, transparency 0 and a null
 * palette.
 */
public class QuantizerSettings {

    private int transparency;

    private int bitsPerPixel = 1;

    private IndexedPalette palette;

    /**
     * Gets the transparent color.
     *
     * @return Transparency color.
     */
    public int getTransparency() {
        return this.transparency;
    }

    /**
     * Sets the transparent color.
     *
     * @param value the transparent color.
     */
    public void setTransparency(int value) {
        this.transparency = value;
    }

    /**
     * Gets the bits per pixel. Values can be 1, 4, 8.
     *
     * @return Bits per pixel.
     */
    public int getBitsPerPixel() {
        return this.bitsPerPixel;
    }

    /**
     * Sets the bits per pixel. Values can be 1, 4, 8.
     *
     * @param value Bits per pixel.
     * @exception NotSupportedException2 Bits per pixel is not supported.
     */
    public void setBitsPerPixel(int value) {
        // Only 1, 4 and 8 are accepted, the same sizes for which Ditherer has a default palette.
        // The stored value is left unchanged when this throws.
        if (value != 1 && value != 4 && value != 8) {
            throw new NotSupportedException2();
        }

        this.bitsPerPixel = value;
    }

    /**
     * Gets the palette.
     *
     * @return the palette.
     */
    public IndexedPalette getPalette() {
        return this.palette;
    }

    /**
     * Sets the palette.
     *
     * @param value the palette.
     */
    public void setPalette(IndexedPalette value) {
        this.palette = value;
    }
}
