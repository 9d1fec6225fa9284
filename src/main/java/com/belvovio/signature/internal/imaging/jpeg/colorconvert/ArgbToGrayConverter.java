/*
 * Turns packed ARGB pixels into one luma byte each for a grayscale JPEG and ignores alpha. The
 * constructor fills a 2048-entry table of 16.16 fixed-point products, with one 256-entry slice per
 * coefficient. convertPixels adds the red, green and blue luma slices and shifts the sum back down
 * by 16.
 */
package com.belvovio.signature.internal.imaging.jpeg.colorconvert;

import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegEncoder;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.core.api.imaging.internal.sink.ColorSpace2;

public class ArgbToGrayConverter extends JpegEncoder {
    private static final int shift = 16;
    private static final int cbOffsetStart = 1280;
    private static final int crOffsetStart = 1792;
    private static final int greenOffset = 512;
    private static final int roundingBias = 8388608;
    private static final int blueOffset = 1024;
    private static final int luma = 1536;
    private static final int chromaStep = 256;
    private static final int clampMax = 32768;
    private static final int chromaRange = 768;
    private static final int zeroOffset = 0;
    private static final int tableSize = 2048;

    private final int[] lookupTable;

    public ArgbToGrayConverter(ColorSpace2 source) {
        this.source = source;
        this.colorType = PixelFormat2.createGrayscale();
        this.lookupTable = new int[tableSize];

        for (int i = 0; i <= 255; i++) {
            lookupTable[i + zeroOffset] = toFixed(0.299) * i;
            lookupTable[i + chromaStep] = toFixed(0.587) * i;
            // The blue slice also carries 32768, half of 65536, so the final shift rounds to
            // nearest instead of truncating.
            lookupTable[i + greenOffset] = toFixed(0.114) * i + clampMax;
            lookupTable[i + chromaRange] = -toFixed(0.16874) * i;
            lookupTable[i + blueOffset] = -toFixed(0.33126) * i;
            lookupTable[i + cbOffsetStart] = toFixed(0.5) * i + roundingBias + clampMax - 1;
            lookupTable[i + luma] = -toFixed(0.41869) * i;
            lookupTable[i + crOffsetStart] = -toFixed(0.08131) * i;
        }
    }

    @Override
    protected void convertPixels(int[] argbArray, final byte[] yccArray) {
        int index = 0;

        for (int i = 0; i < argbArray.length; i++) {
            int pixel = argbArray[i];
            byte red = (byte)(pixel >> 16 & 255);
            byte green = (byte)(pixel >> 8 & 255);
            byte blue = (byte)(pixel & 255);

            // For white, (19595 + 38470 + 7471) * 255 + 32768 = 16744448, which shifts down to
            // 255. The byte cast keeps those 8 bits.
            byte y = (byte)((lookupTable[(red & 0xFF) + zeroOffset]
                    + lookupTable[(green & 0xFF) + chromaStep]
                    + lookupTable[(blue & 0xFF) + greenOffset]) >> shift);

            // yccArray must hold at least argbArray.length bytes, or this write throws
            // ArrayIndexOutOfBoundsException.
            yccArray[index++] = y;
        }
    }

    private static int toFixed(double value) {
        // Rounds to the nearest 1/65536, so 0.299 becomes 19595 and 0.5 becomes exactly 32768.
        return (int)(value * 65536.0 + 0.5);
    }
}
