package com.belvovio.signature.internal.colorconversion.internal.ttf;

/**
 * Converts two-byte gray pixels to RGB, ignoring the second byte of each pixel.
 */
// Pixel scan line converter.
public class GrayToRgbConverter extends ColorConverter {
    @Override
    protected void convertRows(final byte[] data, final int dataOffset, final int sourceX, final int width, final int height,
            final byte[] outputData, final int outputDataOffset, final int rowSize) {
        
        for (int y = 0; y < height; y++) {
            // Row offsets
            final int rowOffsetSrc = dataOffset + this.srcLineSize * y;
            // Destination rows advance by rowSize, while source rows advance by srcLineSize.
            final int rowOffsetDest = outputDataOffset + y * rowSize;

            // Convert bytes of the row
            int progressSrc = rowOffsetSrc;
            // Each source pixel is two bytes and becomes three equal output bytes. The second
            // source byte is never read.
            for (int x = 0; x < width; x++) {
                // Copy the gray value into R, G and B; skip the second source byte
                byte v = data[progressSrc++];
                progressSrc ++;

                outputData[rowOffsetDest + x * 3 + 0] = v;
                outputData[rowOffsetDest + x * 3 + 1] = v;
                outputData[rowOffsetDest + x * 3 + 2] = v;
            } // After pixels in a row
        } // After rows
    }
}
