/*
 * Converts 3-byte R, G, B pixels to 4-byte B, G, R, A pixels with alpha set to 0xFF, so each
 * destination row needs width × 4 bytes. Source rows step by lineSize and destination rows by
 * destStride.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class Rgb24ToBgraConverter extends ColorConverter {

    @Override
    protected void convert(byte[] srcData, int srcOffset, int x, int width, int height, byte[] dest, int destOffset, int destStride) {
        for (int _y = 0, sPtr = srcOffset, dPtr = destOffset; _y < height; _y++, sPtr += lineSize, dPtr += destStride)
            for (int _x = 0, s = sPtr, d = dPtr; _x < width; _x++) {
                byte red = srcData[s++];
                byte green = srcData[s++];
                byte blue = srcData[s++];

                // save B G R A
                dest[d++] = blue;
                dest[d++] = green;
                dest[d++] = red;
                dest[d++] = (byte) 0xff; // alpha
            }
    }
}
