/*
 * Copies each packed ARGB pixel into three bytes, red then green then blue, for the ordered 24-bit
 * RGB color model set in the constructor, and drops alpha.
 */
package com.belvovio.signature.internal.core.shared.lib.graphics.colorconversion;

import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.BlockDecoder;

public class RgbCopyConverter extends BlockDecoder {
    public RgbCopyConverter(MaskReader maskReader) {
        this.maskReader = maskReader;
        this.colorModel = ColorModel2.createRgb24BppOrdered();
    }

    @Override
    protected void convertPixels(int[] pixels, byte[] convertedPixels) {
        // convertedPixels needs three bytes per pixel; for example, 0x80112233 becomes 0x11, 0x22,
        // 0x33.
        int idx = 0;
        for (int pixel : pixels) {
            byte r = (byte) ((pixel >> 16) & 0xFF);
            byte g = (byte) ((pixel >> 8) & 0xFF);
            byte b = (byte) (pixel & 0xFF);

            convertedPixels[idx++] = r;
            convertedPixels[idx++] = g;
            convertedPixels[idx++] = b;
        }
    }
}
