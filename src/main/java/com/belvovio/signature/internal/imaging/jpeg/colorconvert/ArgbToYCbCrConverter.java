/*
 * Converts packed ARGB pixels to interleaved Y, Cb, Cr bytes with the JPEG coefficients, using
 * integer arithmetic only. The constructor precomputes a 2048-entry table of 16.16 fixed-point
 * products, one 256-entry slice per coefficient. convertPixels sums three lookups per component
 * and shifts right by 16. Alpha is ignored.
 */
package com.belvovio.signature.internal.imaging.jpeg.colorconvert;

import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegEncoder;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.core.api.imaging.internal.sink.ColorSpace2;

public class ArgbToYCbCrConverter extends JpegEncoder {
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
    private static final int cbOffset = 1280;
    private static final int zeroOffset = 0;
    private static final int tableSize = 2048;

    private final int[] lookupTable;

    public ArgbToYCbCrConverter(ColorSpace2 source) {
        this.source = source;
        this.colorType = PixelFormat2.createYCbCr();
        this.lookupTable = new int[tableSize];

        for (int i = 0; i <= 255; i++) {
            lookupTable[i + zeroOffset] = toFixed(0.299) * i;
            lookupTable[i + chromaStep] = toFixed(0.587) * i;
            lookupTable[i + greenOffset] = toFixed(0.114) * i + clampMax;
            lookupTable[i + chromaRange] = -toFixed(0.16874) * i;
            lookupTable[i + blueOffset] = -toFixed(0.33126) * i;
            // This 0.5 slice serves as both the blue term of Cb and the red term of Cr, which is
            // why cbOffset is read for both. roundingBias is 128 << 16, centering chroma on 128,
            // and 32767 rounds. For pure blue, Cb sums to 16777215, which shifts to 255 rather
            // than 256.
            lookupTable[i + cbOffset] = toFixed(0.5) * i + roundingBias + clampMax - 1;
            lookupTable[i + luma] = -toFixed(0.41869) * i;
            lookupTable[i + crOffsetStart] = -toFixed(0.08131) * i;
        }
    }

    @Override
    protected void convertPixels(int[] argbArray, byte[] yccArray) {
        // The output must be exactly three bytes per input pixel. Otherwise nothing is written and
        // IllegalArgumentException is thrown.
        if ((argbArray.length * 3) != yccArray.length) {
            throw new IllegalArgumentException("Cannot convert colors.");
        }

        int index = 0;

        for (int i = 0; i < argbArray.length; i++) {
            int pixel = argbArray[i];
            byte red = (byte)(pixel >> 16 & 255);
            byte green = (byte)(pixel >> 8 & 255);
            byte blue = (byte)(pixel & 255);

            byte y = (byte)((lookupTable[(red & 0xFF) + zeroOffset]
                    + lookupTable[(green & 0xFF) + chromaStep]
                    + lookupTable[(blue & 0xFF) + greenOffset]) >> shift);

            byte cb = (byte)((lookupTable[(red & 0xFF) + chromaRange]
                    + lookupTable[(green & 0xFF) + blueOffset]
                    + lookupTable[(blue & 0xFF) + cbOffset]) >> shift);

            byte cr = (byte)((lookupTable[(red & 0xFF) + cbOffset]
                    + lookupTable[(green & 0xFF) + luma]
                    + lookupTable[(blue & 0xFF) + crOffsetStart]) >> shift);

            yccArray[index++] = y;
            yccArray[index++] = cb;
            yccArray[index++] = cr;
        }
    }

    private static int toFixed(double value) {
        // The luma factors 19595, 38470 and 7471 sum to 65536, so white yields Y of 255.
        return (int)(value * 65536.0 + 0.5);
    }
}
