/*
 * Turns 8-bit palette indexes into ARGB pixels by looking up each byte in the IColorPalette given
 * at construction, overwriting the target pixels. The channel and rightPadding arguments are not
 * used.
 */
package com.belvovio.signature.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.psd.Verification;

public class PaletteIndexReader implements Verification {

    private IColorPalette palette;

    public PaletteIndexReader(IColorPalette colorPalette) {
        // Null is rejected here, so readPixels can call the palette without checking it.
        if (colorPalette == null) {
            throw new ArgumentNullException("colorPalette");
        }

        this.palette = colorPalette;
    }

    @Override
    public void readPixels(int channel, int[] pixels, int pixelIndex, int length, byte[] data, int dataIndex, int rightPadding) {
        for (int i = 0; i < length; ++i) {
            final byte index = data[dataIndex++];
            // Addition binds before the mask, so this equals index & 0xff and maps the signed byte
            // to 0 to 255; byte -1 becomes 255.
            pixels[pixelIndex++] = this.palette.getArgb32Color(256 + index & 0xff);
        }
    }
}
