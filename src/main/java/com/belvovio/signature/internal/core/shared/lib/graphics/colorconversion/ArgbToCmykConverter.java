/*
 * Converts packed ARGB ints into four bytes per pixel for the CMYK color model that the
 * constructor installs, along with the mask reader, in fields inherited from BlockDecoder. Alpha
 * in bits 24 to 31 is ignored, and convertedPixels must hold four bytes for each input pixel.
 */
package com.belvovio.signature.internal.core.shared.lib.graphics.colorconversion;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.BlockDecoder;

public class ArgbToCmykConverter extends BlockDecoder {
    public ArgbToCmykConverter(MaskReader maskReader) {
        this.maskReader = maskReader;
        this.colorModel = ColorModel2.createCmyk();
    }

    @Override
    protected void convertPixels(int[] pixels, byte[] convertedPixels) {
        int idxCmyk = 0;
        for (int pixel : pixels) {
            byte r = (byte) ((pixel >> 16) & 0xFF);
            byte g = (byte) ((pixel >> 8) & 0xFF);
            byte b = (byte) (pixel & 0xFF);

            double dRed = 1 - ((r & 0xFF) / 255.0);
            double dGreen = 1 - ((g & 0xFF) / 255.0);
            double dBlue = 1 - ((b & 0xFF) / 255.0);

            // k is the smallest inverted channel, that is 1 minus the brightest channel over 255;
            // the outer min with 1 changes nothing because each inverted value is at most 1.
            final double k = MathHelper.min(MathHelper.min(MathHelper.min(1, dRed), dGreen), dBlue);

            double c, y, m;
            // Pure black gives k near 1, where dividing by 1 - k would blow up, so the chromatic
            // parts are zeroed and all four outputs become 0.
            if (MathHelper.abs(k - 1) < 0.001) {
                c = m = y = 0;
            } else {
                c = (dRed - k) / (1 - k);
                m = (dGreen - k) / (1 - k);
                y = (dBlue - k) / (1 - k);
            }

            // Multiplying back by (1 - k) makes the first three bytes track the source red, green
            // and blue: 0xFF00FF gives k = 0, c = 0, m = 1, y = 0 and so the bytes 255, 0, 255,
            // 255.
            convertedPixels[idxCmyk++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - c) * (1 - k)));
            convertedPixels[idxCmyk++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - m) * (1 - k)));
            convertedPixels[idxCmyk++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - y) * (1 - k)));
            convertedPixels[idxCmyk++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - k)));
        }
    }
}
