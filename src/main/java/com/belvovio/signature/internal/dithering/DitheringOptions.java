/*
 * Mutable holder for dithering settings: an integer offset, a bit depth limited to 1, 4 or 8 that
 * defaults to 1, and an optional palette.
 */
package com.belvovio.signature.internal.dithering;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.rendering.RenderCallback;

public class DitheringOptions {
    private int offset;
    private int bitsPerPixel = 1;
    private RenderCallback palette;

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getBitsPerPixel() {
        return this.bitsPerPixel;
    }

    public void setBitsPerPixel(int bitsPerPixel) {
        // Depths other than 1, 4 and 8 throw NotSupportedException before the field is touched.
        // The old value therefore survives a rejected call; for example, 2 fails and 8 is stored.
        switch (bitsPerPixel) {
            case 1:
            case 4:
            case 8:
                break;
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            default:
                throw new NotSupportedException();
        }

        this.bitsPerPixel = bitsPerPixel;
    }

    public RenderCallback getPalette() {
        return this.palette;
    }

    public void setPalette(RenderCallback palette) {
        this.palette = palette;
    }
}
