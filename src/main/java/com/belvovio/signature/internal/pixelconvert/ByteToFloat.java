/*
 * Widens each byte of the source array to a 4-byte float written by ByteWriter.env at destination
 * offsets 0, 4, 8 and onward. It runs from index 0 to the end of source, so destination needs 4 *
 * source.length bytes.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.core.imaging.drawing.engine.binary.ByteWriter;

public class ByteToFloat extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceY, int width, int height, byte[] destination, int destinationOffset, int destinationStride) {
        int outIndex = 0;
        int inIndex = 0;
        while (inIndex < source.length) {
            // The & 255 makes byte -1 become 255.0 rather than -1.0.
            ByteWriter.env.writeFloat(((float) (source[inIndex] & 255)), destination, outIndex);
            ++inIndex;
            outIndex += 4;
        }
    }
}
