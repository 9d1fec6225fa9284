package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Converter from RGB to 16 bit color space (representation).
 */
class Rgb555Converter extends AbstractColorConverter {
    // Scale divider
    private static final double ScaleDivider = 255 / 31.0;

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
            // Each pixel reads 4 source bytes and writes 2 destination bytes.
            int destinationIndex = destinationStart + (line * destinationStride);

            // Process all pixels from the line
            for (int x = 0; x < pixelWidth; x++) {
                int index = x * 4;

                // Get color components
                byte blue = source[sourceIndex + index++];
                byte green = source[sourceIndex + index++];
                byte red = source[sourceIndex + index];

                // Scale components values to 5 bits
                int redComponent = TypeUtils.roundToInt((red & 0xFF) / ScaleDivider + 0.5);
                int greenComponent = TypeUtils.roundToInt((green & 0xFF) / ScaleDivider + 0.5);
                int blueComponent = TypeUtils.roundToInt((blue & 0xFF) / ScaleDivider + 0.5);

                // Pack the color
                int color = (blueComponent & 31)
                        | ((greenComponent & 31) << 5)
                        | ((redComponent & 31) << 10);

                // Write the 2 bytes of data, low byte first.
                int lsb = color & 0xFF;
                int msb = (color & 0xFF00) >> 8;

                // The low byte is written before the high byte.
                destination[destinationIndex++] = (byte) lsb;
                destination[destinationIndex++] = (byte) msb;
            }
        }
    }
}
