package com.belvovio.signature.internal.colorconversion.internal.ttf;

/**
 * Swaps the first and third bytes of each three-byte pixel.
 */
// Pixel scan line converter.
public class BgrToRgbConverter extends ColorConverter {
    @Override
    protected void convertRows(final byte[] data, final int dataOffset, final int sourceX, final int width, final int height,
            final byte[] outputData, final int outputDataOffset, final int rowSize) {
        
        for (int y = 0; y < height; y++) {
            // Row offsets
            final int rowOffsetSrc = dataOffset + this.srcLineSize * y;
            final int rowOffsetDest = outputDataOffset + y * rowSize;

            // Convert bytes of the row
            int progressSrc = rowOffsetSrc;
            // Both sides step three bytes per pixel, regardless of srcBitsPerPixel.
            for (int x = 0; x < width; x++) {
                // Read B, G, R and write them as R, G, B
                byte ba = data[progressSrc++];
                byte g = data[progressSrc++];
                byte r = data[progressSrc++];

                outputData[rowOffsetDest + x * 3 + 0] = r;
                outputData[rowOffsetDest + x * 3 + 1] = g;
                outputData[rowOffsetDest + x * 3 + 2] = ba;
            } // After pixels in a row
        } // After rows
    }
}
