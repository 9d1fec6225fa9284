/*
 * Turns 4-byte pixels into one 4-byte float gray value each, row by row, weighting the first three
 * bytes by 0.2126, 0.7152 and 0.0722.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.vendor.imaging.core.engine.binary.ByteWriter;

public class GrayscaleConverter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] data, int srcSampleOffset, int srcColOffset, int width, int height, byte[] dest, int destOffset, int destLineSize) {
        for (int i = 0; i < height; i++) {
            int srcOffset = srcSampleOffset + srcLineSize * i;
            int dstOffset = destOffset + destLineSize * i;
            int j = srcOffset;
            for (int x = 0; x < width; x++) {
                byte b = data[j++];
                byte g = data[j++];
                byte r = data[j++];
                // The fourth byte of each pixel is not read.
                j++;

                // Each gray value is written as a 4-byte float.
                ByteWriter.env.write(0.2126f * (b & 0xff) + 0.7152f * (g & 0xff) + 0.0722f * (r & 0xff),
                        dest, dstOffset);
                // Moves past the float just written, so destLineSize must allow four bytes per
                // pixel.
                dstOffset += 4;
            }
        }
    }
}
