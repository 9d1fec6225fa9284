/*
 * Converts three-byte pixels to Y, Cb and Cr bytes using integer table lookups instead of
 * floating-point multiplies. The constructor precomputes coefficient times sample value for every
 * byte value. Convert adds three lookups per output channel and keeps the integer part by shifting
 * right 16.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class BgrToYCbCr extends ColorConverter {

    /**
     * Holds eight consecutive 256-entry blocks. The block at 1280 (half weight plus offset) is
     * shared by both Cb and Cr.
     */
    private final int[] lookupTable = new int[2048];

    /**
     * Each entry is filled once here, so convert does no multiplication per pixel.
     */
    public BgrToYCbCr(int width, int height, int srcStride, ColorModel2 srcModel,
                      ColorModel3 model, ColorModel2 destModel, int destStride) {
        super(width, height, srcStride, srcModel, model.getModel(), destModel, destStride);
        // Fixed-point (16.16) coefficient tables, 256 entries per term
        for (int i = 0; i <= 0xFF; i++) {
            /*Y*/ lookupTable[i + 0] = toFixed(0.299) * i;
            /*Y*/ lookupTable[i + 256] = toFixed(0.587) * i;
            /*Y*/ lookupTable[i + 512] = toFixed(0.114) * i + 32768;

            /*Cb*/ lookupTable[i + 768] = -toFixed(0.16874) * i;
            /*Cb*/ lookupTable[i + 1024] = -toFixed(0.33126) * i;
            /*Cb*/ lookupTable[i + 1280] = toFixed(0.5) * i + 0x800000 + 32768 - 1;

            /*Cr*/ lookupTable[i + 1536] = -toFixed(0.41869) * i;
            /*Cr*/ lookupTable[i + 1792] = -toFixed(0.08131) * i;
        }
    }

    /**
     * Rounds a coefficient to 16.16 fixed point: 0.299 becomes 19595, 0.587 becomes 38470 and
     * 0.114 becomes 7471. These sum to exactly 65536, so a pixel of 255 in all three bytes gives
     * 255*65536 + 32768, which shifts down to 255.
     */
    private static int toFixed(double value) {
        return (int) (value * (0xFFFF + 1) + 0.5);
    }

    //                                        B        G        R
    @Override
    protected void convert(byte[] src, int srcIndex, int srcStride, int width, int height, byte[] dst, int destIndex,
                           int destStride) {
        int row, col, x;
        int y;
        int cb;
        int cr;
        int srcRowIndex = 0;
        int destRowIndex = 0;
        // Rows are read from srcIndex and written from destIndex, each advancing by its row stride
        for (row = 0; row < height; row++) {
            srcRowIndex = srcIndex + sourceStride * row;
            destRowIndex = destIndex + destStride * row;
            for (x = 0, col = srcRowIndex; x < width; x++) {
                byte r = src[col++];
                byte g = src[col++];
                byte b = src[col++];

                // The third source byte gets weight 0.299, the second 0.587 and the first 0.114.
                // The 32768 stored in the third Y block adds one half before truncation, so Y
                // rounds to nearest.
                y = lookupTable[(b & 0xFF) + 0] + lookupTable[(g & 0xFF) + 256] +
                        lookupTable[(r & 0xFF) + 512];
                // Cb gives the first byte the half weight, drawn from the block at 1280. That
                // block also adds 0x800000 (128 in 16.16) plus just under one half, centring
                // chroma on 128.
                cb = lookupTable[(b & 0xFF) + 768] + lookupTable[(g & 0xFF) + 1024] +
                        lookupTable[(r & 0xFF) + 1280];
                // Cr reuses the block at 1280 for the third byte, so it gets the same 128 offset
                // and rounding as Cb.
                cr = lookupTable[(b & 0xFF) + 1280] + lookupTable[(g & 0xFF) + 1536] +
                        lookupTable[(r & 0xFF) + 1792];
                // Casting after the shift keeps the low eight bits of the integer part.
                dst[destRowIndex++] = (byte) (y >> 16);
                dst[destRowIndex++] = (byte) (cb >> 16);
                dst[destRowIndex++] = (byte) (cr >> 16);
            }
        }
    }

}
