/*
 * Image options with a palette settings object and an integer mode; the constructor turns on
 * lossless through the base setter and sets the mode to 2.
 */
package com.belvovio.signature.internal.tiff3;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.lib.imaging.core.formats.encoding.ImageSettings;

public class PaletteSettings extends ImageOptionsBase2 {

    /**
     * Set only through setPalette2, and null until then.
     */
    private ImageSettings palette2;
    private int mode;

    public PaletteSettings() {
        this.setLossless(true);
        this.setMode(2);
    }

    public final ImageSettings getPalette2() {
        return this.palette2;
    }

    public final void setPalette2(ImageSettings palette2) {
        this.palette2 = palette2;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected Object createClone() {
        // Cloning uses clone(), and its checked CloneNotSupportedException is rethrown as an
        // unchecked IllegalStateException.
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
