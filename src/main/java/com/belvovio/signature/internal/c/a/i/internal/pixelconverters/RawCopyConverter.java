/*
 * Copies source bytes to the output unchanged: chunky input goes through in a single block copy,
 * and planar input is interleaved straight into the output.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.Rectangle;

/**
 * Represents the converter without data transformations but with respect of line size.
 */
public class RawCopyConverter extends PixelConverter {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize) {
        // lineSize * height bytes are copied contiguously, so source rows are taken back to back
        // rather than srcLineSize apart.
        System.arraycopy(data, dataOffset, outputData, outputDataOffset, lineSize * height);
    }

    @Override
    protected void convertPlanarLine(Rectangle area, byte[][] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize, int destLineSize) {
        // Reads the area in absolute coordinates, with row i at i * destLineSize in every plane,
        // and writes pixels densely from outputDataOffset, each as its plane bytes in plane order.
        int outputPtr = outputDataOffset;
        int channelsCount = this.srcFormat.getChannelsCount();
        int ptr0;
        int bottom = area.getBottom();
        int right = area.getRight();
        int left = area.getLeft();

        // join data
        for (int i = area.getTop(); i < bottom; i++) {
            ptr0 = i * destLineSize;
            // go by columns
            for (int j = left; j < right; j++) {
                // go by the planes
                for (int k = 0; k < channelsCount; k++) {
                    outputData[outputPtr++] = data[k][ptr0 + j];
                }
            }
        }
    }
}
