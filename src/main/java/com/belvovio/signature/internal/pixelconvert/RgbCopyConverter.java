package com.belvovio.signature.internal.pixelconvert;

/**
 * Linear RGB pixel source buffer to RGB image converter (no special manipulations).
 */
class RgbCopyConverter extends AbstractColorConverter {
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
            // Lines are placed by destinationStride, and the padding after each line is not
            // written.
            int destinationIndex = destinationStart + (line * destinationStride);

            // Process all pixels from the line
            for (int x = 0; x < pixelWidth; x++) {
                // Get source color
                int index = x * 4;

                // Get color components
                byte blue = source[sourceIndex + index++];
                // The source has 4 bytes per pixel and the output has 3. The fourth byte is
                // dropped and the blue, green, red order is kept.
                byte green = source[sourceIndex + index++];
                byte red = source[sourceIndex + index];

                // set the color components
                destination[destinationIndex++] = blue;
                destination[destinationIndex++] = green;
                destination[destinationIndex++] = red;
            }
        }
    }
}
