/*
 * Stores color output settings: a bit depth defaulting to 8, a grayscale flag defaulting to false
 * and a transparency flag defaulting to true. A copy constructor backs memberwiseClone.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;

public class ColorSettings extends ImageOptions {
    private byte bitDepth;
    private boolean grayscale;
    private boolean transparent;

    public ColorSettings() {
        this.bitDepth = 8;
        this.grayscale = false;
        this.transparent = true;
    }

    public ColorSettings(ColorSettings pngSettings) {
        super(pngSettings);
        this.bitDepth = 8;
        this.grayscale = false;
        this.transparent = true;
        // The defaults set just above are overwritten here by the source's values, so the copy
        // ends up equal to the source.
        this.transparent = pngSettings.transparent;
        this.bitDepth = pngSettings.bitDepth;
        this.grayscale = pngSettings.grayscale;
    }

    public final byte getBitDepth() {
        return this.bitDepth;
    }

    public final void setBitDepth(byte value) {
        this.bitDepth = value;
        // values below 4 (unsigned) are raised to 4
        if ((this.bitDepth & 0x00FF) < 4) {
            this.bitDepth = 4;
        }
    }

    public final boolean getGrayscale() {
        return this.grayscale;
    }

    public final void setGrayscale(boolean value) {
        this.grayscale = value;
    }

    public final boolean getTransparent() {
        return this.transparent;
    }

    public final void setTransparent(boolean value) {
        this.transparent = value;
    }

    @Override
    protected Object memberwiseClone() {
        return new ColorSettings(this);
    }

}
