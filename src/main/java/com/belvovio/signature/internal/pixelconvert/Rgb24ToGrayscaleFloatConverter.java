/*
 * Turns each 3-byte pixel into one 4-byte float gray value, written through ByteWriter.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.vendor.lib.imaging.core.binary.ByteWriter;

public class Rgb24ToGrayscaleFloatConverter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] src, int firstTargetOffset, int firstTargetCount, int width, int secondSourceOffset, byte[] firstSourceOffset, int secondTargetOffset, int sourceCount) {
        for (int y = 0; y < secondSourceOffset; y++) {
            int i = firstTargetOffset + (y * srcLineSize);
            int j = secondTargetOffset + (y * sourceCount);
            for (int x = 0; x < width; x++) {
                // Java evaluates operands left to right, so the three i++ reads take the first,
                // second and third bytes and weight them 0.2126, 0.7152 and 0.0722.
                float result = 0.2126f * (src[i++] & 255) + 0.7152f * (src[i++] & 255) + 0.0722f * (src[i++] & 255);
                ByteWriter.instance.writeFloat(result, firstSourceOffset, j);
                // writeFloat receives a fixed offset, so j is advanced here past the four bytes of
                // the float.
                j += 4;
            }
        }
    }
}
