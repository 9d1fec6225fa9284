package com.belvovio.signature.internal.pixelconvert;

/**
 * Converter from RGB to grayscale.
 */
class RgbToGrayConverter extends AbstractColorConverter {
    // Luminance scale multipliers
    private static final int RedFactor = 2126;
    /**
     * The three factors add up to ScaleDivider (2126 + 7152 + 722 = 10000), so white maps exactly
     * to 255.
     */
    private static final int GreenFactor = 7152;
    private static final int BlueFactor = 722;

    // Luminance scale divider
    private static final int ScaleDivider = 10000;

    /**
     * Performs converting a line of pixels from source to destination buffer.
     *
     * @param source            The source buffer.
     * @param sourceStart       The source start index.
     * @param sourceX           The left (first) pixel index in line.
     * @param pixelWidth        The number of pixels to be processed.
     * @param linesCount        The number of lines to process.
     * @param destination       The destination buffer.
     * @param destinationStart  The destination start index.
     * @param destinationStride The destination buffer stride.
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
            // Source lines are srcLineSize apart and destination lines destinationStride apart.
            // Bytes past each written line are left untouched.
            int destinationIndex = destinationStart + (line * destinationStride);

            // Process all pixels from the line
            for (int x = 0; x < pixelWidth; x++) {
                // Get source color
                byte blue = source[sourceIndex++];
                byte green = source[sourceIndex++];
                byte red = source[sourceIndex++];
                // The source is 4 bytes per pixel in blue, green, red order. The fourth byte is
                // skipped, and the output is 1 byte per pixel.
                sourceIndex++;

                // Calculate scaled luminance and round it
                int grayInterpolant = (RedFactor * (red & 0xFF)) + (GreenFactor * (green & 0xFF)) + (BlueFactor * (blue & 0xFF));
                // The remainder rounds half up. Green 1 alone gives 7152, which becomes 0 plus 1
                // for rounding, so 1. Red 255 alone gives 542130, which is 54 with remainder 2130
                // and no round-up.
                byte gray = (byte) ((grayInterpolant / ScaleDivider) + ((grayInterpolant % ScaleDivider) >= (ScaleDivider / 2) ? 1 : 0));

                destination[destinationIndex++] = gray;
            }
        }
    }
}
