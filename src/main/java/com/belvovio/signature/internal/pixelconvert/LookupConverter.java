package com.belvovio.signature.internal.pixelconvert;

/**
 * Converter based on the YCC lookup table.
 */
class LookupConverter extends RgbToYcbcrBase {
    /**
     * {@inheritDoc}
     */
    @Override
    protected void convertLine(
            byte[] source,
            int sourceStart,
            int sourceX,
            int pixelWidth,
            int linesCount,
            byte[] destination,
            int destinationStart,
            int destinationStride) {
        // Process source buffer
        for (int line = 0; line < linesCount; line++) {
            // Calculate start index for current line
            int sourceIndex = sourceStart + (srcLineSize * line);
            // Each pixel reads 4 source bytes and writes 3 destination bytes.
            int destinationIndex = destinationStart + (line * destinationStride);

            // Process all pixels from the line
            for (int x = 0; x < pixelWidth; x++) {
                // Get source color
                int index = x * 4;

                // Get color components
                byte blue = source[sourceIndex + index++];
                byte green = source[sourceIndex + index++];
                byte red = source[sourceIndex + index];

                // define the pixel color components
                destination[destinationIndex++] = (byte) ((yccTable[(red & 0xFF) + 0] + yccTable[(green & 0xFF) + 256] + yccTable[(blue & 0xFF) + 512]) >> 16);
                destination[destinationIndex++] = (byte) ((yccTable[(red & 0xFF) + 768] + yccTable[(green & 0xFF) + 1024] + yccTable[(blue & 0xFF) + 1280]) >> 16);
                destination[destinationIndex++] = (byte) ((yccTable[(red & 0xFF) + 1280] + yccTable[(green & 0xFF) + 1536] + yccTable[(blue & 0xFF) + 1792]) >> 16);
            }
        }
    }
}
