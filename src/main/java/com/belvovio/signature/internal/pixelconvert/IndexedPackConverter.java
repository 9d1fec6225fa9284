package com.belvovio.signature.internal.pixelconvert;

/**
 * Converter from RGB to Indexed color space (representation).
 */
class IndexedPackConverter extends PackedBitConverter {
    /**
     * The prepared byte value to be written to destination buffer.
     */
    private byte value;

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
     * @param shift             The first index bit offset.
     */
    @Override
    protected void packRow(
            byte[] source,
            int sourceStart,
            int sourceX,
            int pixelWidth,
            int linesCount,
            byte[] destination,
            int destinationStart,
            int destinationStride,
            int shift) {
        // Process source buffer
        for (int line = 0; line < linesCount; line++) {
            // Calculate start index for current line
            int sourceIndex = sourceStart + (srcLineSize * line);
            // Pixels are read at x * bytesPerPixel from the line start.
            int destinationIndex = destinationStart + (line * destinationStride);

            // Every line starts at the first index bit offset
            int bitOffset = shift;

            // Process all pixels from the line
            for (int x = 0; x < pixelWidth; x++) {
                int index = x * bytesPerPixel + sourceIndex;

                // Get color components
                byte blue = source[index++];
                byte green = source[index++];
                byte red = source[index++];
                // Four bytes are read per pixel, with alpha taken from the fourth.
                byte alpha = source[index];

                // Create ARGB color
                int argb =
                        ((alpha & 0xFF) << 24)
                                | ((red & 0xFF) << 16)
                                | ((green & 0xFF) << 8)
                                | (blue & 0xFF);

                // Get the palette color index
                int colorIndex = paletteLookup.getNearestColorIndex(argb);

                // Ensure the color index fits bit mask
                if (colorIndex > mask) {
                    colorIndex = destEntryCount;
                }

                // Set indexed pixel
                value |= (byte) (((byte) colorIndex) << bitOffset) & 0xFF;

                // Calculate the pixel bit offset
                bitOffset -= destBitsPerPixel;

                // Write value if the byte is full or end of line was reached
                if (bitOffset < 0 || (x + 1) == pixelWidth) {
                    // Only a line's first byte starts at shift. Every later byte starts at
                    // bitShift, the highest pixel slot.
                    bitOffset = bitShift;

                    // A byte left partly filled at line end is written with its unused low bits at
                    // 0.
                    destination[destinationIndex++] = value;

                    // value is a field, so it is cleared only here, after each write.
                    value = 0;
                }
            }
        }
    }
}
