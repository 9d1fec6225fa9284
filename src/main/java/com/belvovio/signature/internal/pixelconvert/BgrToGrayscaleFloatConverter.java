/*
 * Turns each 3-byte pixel into one 4-byte float gray value, written through ByteWriter.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.vendor.lib.imaging.core.binary.ByteWriter;

public class BgrToGrayscaleFloatConverter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] src, int firstTargetOffset, int firstTargetCount, int width, int secondSourceOffset, byte[] firstSourceOffset, int secondTargetOffset, int sourceCount) {
        for (int y = 0; y < secondSourceOffset; y++) {
            int i = firstTargetOffset + (y * srcLineSize);
            int j = secondTargetOffset + (y * sourceCount);
            for (int x = 0; x < width; x++) {

                byte r = src[i++];
                byte g = src[i++];
                byte b = src[i++];

                // The third byte read is weighted 0.2126 and the first 0.0722. The weights add up
                // to 1, so results stay within about 0..255.
                float result = 0.2126f * (b & 255) + 0.7152f * (g & 255) + 0.0722f * (r & 255);
                ByteWriter.instance.writeFloat(result, firstSourceOffset, j);
                // writeFloat is given a fixed offset rather than a cursor, so j is moved here past
                // the float's four bytes.
                j += 4;
            }
        }
    }
}
