/*
 * Converts packed ARGB pixels to three bytes each, Y then Cb then Cr, for the YCbCr color model
 * set in the constructor, using 16.16 fixed-point lookup tables built once. Each output byte is
 * the sum of three table entries, one per channel, shifted right by 16, and alpha is ignored.
 * convertPixels rejects buffers that are not exactly three bytes per pixel.
 */
package com.belvovio.signature.internal.core.shared.lib.graphics.colorconversion;

import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.BlockDecoder;

public class RgbToYCbCrConverter extends BlockDecoder {
    private final int[] ycbcrTable;

    public RgbToYCbCrConverter(MaskReader maskReader) {
        this.maskReader = maskReader;
        this.colorModel = ColorModel2.createYCbCr();
        // Segments 0 to 2 hold the Y terms, 3 to 5 the Cb terms and 5 to 7 the Cr terms. Segment 5
        // carries the 0.5 coefficient, which is used for blue in Cb and for red in Cr.
        ycbcrTable = new int[8 * 256];
        for (int i = 0; i <= 255; i++) {
            ycbcrTable[i + (0 * 256)] = toFixed(0.299) * i;    // Y  = 0.299R  + 0.587G  + 0.114B
            ycbcrTable[i + (1 * 256)] = toFixed(0.587) * i;
            ycbcrTable[i + (2 * 256)] = toFixed(0.114) * i + (128 << 8);
            ycbcrTable[i + (3 * 256)] = -toFixed(0.16874) * i;    // Cb = -0.16874R - 0.33126G + 0.50000B + 128
            ycbcrTable[i + (4 * 256)] = -toFixed(0.33126) * i;
            // Besides 0.5 times i, this entry carries 128 << 16 to centre chroma at 128 and 32767
            // to round, so both Cb and Cr take their offset from it.
            ycbcrTable[i + (5 * 256)] = toFixed(0.5) * i + (128 << 16) + (128 << 8) - 1;
            ycbcrTable[i + (6 * 256)] = -toFixed(0.41869) * i;    // Cr =  0.50000R - 0.41869G - 0.08131B + 128
            ycbcrTable[i + (7 * 256)] = -toFixed(0.08131) * i;
        }
    }

    @Override
    protected void convertPixels(int[] pixels, byte[] convertedPixels) {
        // Guards the three-bytes-per-pixel layout; an empty pixel array paired with an empty
        // buffer passes and writes nothing.
        if (pixels.length * 3 != convertedPixels.length) {
            throw new IllegalArgumentException("Cannot convert colors.");
        }

        int idx = 0;
        for (int pixel : pixels) {
            byte r = (byte) ((pixel >> 16) & 0xFF);
            byte g = (byte) ((pixel >> 8) & 0xFF);
            byte b = (byte) (pixel & 0xFF);

            // The negative coefficients cancel the positive one, since 32768 equals 11059 + 21709
            // for Cb and 27439 + 5329 for Cr. Grey 128,128,128 therefore yields Y 128, Cb 128 and
            // Cr 128.
            convertedPixels[idx++] = (byte) ((ycbcrTable[(r & 0xFF) + 0 * 256] + ycbcrTable[(g & 0xFF) + 1 * 256] + ycbcrTable[(b & 0xFF) + 2 * 256]) >> 16);
            convertedPixels[idx++] = (byte) ((ycbcrTable[(r & 0xFF) + 3 * 256] + ycbcrTable[(g & 0xFF) + 4 * 256] + ycbcrTable[(b & 0xFF) + 5 * 256]) >> 16);
            convertedPixels[idx++] = (byte) ((ycbcrTable[(r & 0xFF) + 5 * 256] + ycbcrTable[(g & 0xFF) + 6 * 256] + ycbcrTable[(b & 0xFF) + 7 * 256]) >> 16);
        }
    }

    private static int toFixed(double value) {
        return (int) (value * 65536.0 + 0.5);
    }
}
