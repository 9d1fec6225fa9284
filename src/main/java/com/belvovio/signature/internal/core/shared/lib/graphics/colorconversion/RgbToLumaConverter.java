/*
 * Reduces packed ARGB pixels to one grey byte each, for the grayscale color model it installs,
 * using 16.16 fixed-point lookup tables built once in the constructor. convertPixels sums the red,
 * green and blue table entries and shifts the total right by 16; alpha is ignored.
 */
package com.belvovio.signature.internal.core.shared.lib.graphics.colorconversion;

import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.BlockDecoder;

public class RgbToLumaConverter extends BlockDecoder {
    private final int[] lumaTable;

    public RgbToLumaConverter(MaskReader maskReader) {
        this.maskReader = maskReader;
        this.colorModel = ColorModel2.createGrayscale();
        // Holds eight 256-entry segments, each storing a coefficient times i in 16.16 form;
        // convertPixels reads only segments 0 to 2.
        lumaTable = new int[8 * 256];
        for (int i = 0; i <= 255; i++) {
            lumaTable[i + (0 * 256)] = toFixed(0.299) * i;    // Y  = 0.299R  + 0.587G  + 0.114B
            lumaTable[i + (1 * 256)] = toFixed(0.587) * i;
            // The coefficients 0.299, 0.587 and 0.114 become 19595, 38470 and 7471, which sum to
            // 65536. The 128 << 8 (half of 65536) added here rounds the final shift to the nearest
            // value.
            lumaTable[i + (2 * 256)] = toFixed(0.114) * i + (128 << 8);
            lumaTable[i + (3 * 256)] = -toFixed(0.16874) * i;    // Cb = -0.16874R - 0.33126G + 0.50000B + 128
            lumaTable[i + (4 * 256)] = -toFixed(0.33126) * i;
            lumaTable[i + (5 * 256)] = toFixed(0.5) * i + (128 << 16) + (128 << 8) - 1;
            lumaTable[i + (6 * 256)] = -toFixed(0.41869) * i;    // Cr =  0.50000R - 0.41869G - 0.08131B + 128
            lumaTable[i + (7 * 256)] = -toFixed(0.08131) * i;
        }
    }

    @Override
    protected void convertPixels(int[] pixels, byte[] convertedPixels) {

        int idx = 0;
        for (int pixel : pixels) {
            byte r = (byte) ((pixel >> 16) & 0xFF);
            byte g = (byte) ((pixel >> 8) & 0xFF);
            byte b = (byte) (pixel & 0xFF);

            // White gives 65536 * 255 + 32768, which shifts to 255; black gives 32768, which
            // shifts to 0.
            convertedPixels[idx++] = (byte) ((lumaTable[(r & 0xFF) + 0 * 256] + lumaTable[(g & 0xFF) + 1 * 256] + lumaTable[(b & 0xFF) + 2 * 256]) >> 16);
        }
    }

    /**
     * Rounds to the nearest value for non-negative inputs by adding 0.5 before truncation.
     */
    private static int toFixed(double value) {
        return (int) (value * 65536.0 + 0.5);
    }
}
