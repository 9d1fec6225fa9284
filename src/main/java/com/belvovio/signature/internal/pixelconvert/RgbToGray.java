/*
 * Turns each 4-byte pixel into one 4-byte float, written through ByteWriter.env, that holds a
 * weighted sum of the first three bytes. Destination rows are destinationStride apart and need
 * width * 4 bytes.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.core.imaging.drawing.engine.binary.ByteWriter;

public class RgbToGray extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceY, int width, int height, byte[] destination, int destinationOffset, int destinationStride) {
        for (int row = 0; row < height; ++row) {
            int rowStart = sourceOffset + this.srcLineSize * row;
            int outIndex = row * destinationStride + destinationOffset;
            int inIndex = rowStart;
            for (int column = 0; column < width; ++column) {
                byte first = source[inIndex++];
                byte second = source[inIndex++];
                byte third = source[inIndex++];
                // the fourth source byte is skipped
                inIndex++;
                // The 0.2126 weight goes to the third byte and 0.0722 to the first, so (0, 0, 255)
                // yields about 54.21.
                ByteWriter.env.writeFloat(0.2126F * (third & 255) + 0.7152F * (second & 255)
                        + 0.0722F * (first & 255), destination, outIndex);
                outIndex += 4;
            }
        }
    }
}
