package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

/**
 * Converter from CMYK to RGBA.
 */
class CmykToRgbaConverter extends AbstractColorConverter {
    /**
     * {@inheritDoc}
     */
    @Override
    protected void convertLine(byte[] source, int sourceStart, int sourceX, int pixelWidth, int linesCount, byte[] destination, int destinationStart, int destinationStride) {
        // Process source buffer
        for (int line = 0; line < linesCount; line++) {
            // Calculate start index for current line
            int sourceIndex = sourceStart + (srcLineSize * line);
            int destinationIndex = destinationStart + (line * destinationStride);

            // Process all pixels from the line
            for (int x = 0; x < pixelWidth; x++) {
                // Get color components
                byte cyan = source[sourceIndex++];
                byte magenta = source[sourceIndex++];
                byte yellow = source[sourceIndex++];
                // This skips any bytes past the three read. At 32 bits per pixel it skips 1 byte,
                // and at 24 bits it skips 0.
                int jumpOffset = (srcBitsPerPixel - 24) / 8;
                sourceIndex += jumpOffset;

                // When all three bytes are 0, k works out to 1 and the division by (1 - k) below
                // would be by zero, so this case is set directly. The three color outputs
                // are 0 and alpha is 0xFF (opaque).
                if (((cyan & 0xFF) == 0) && ((magenta & 0xFF) == 0) && ((yellow & 0xFF) == 0)) {
                    // Pure black is unambiguously defined
                    destination[destinationIndex++] = (byte) 0x00; // blue
                    destination[destinationIndex++] = (byte) 0x00; // green
                    destination[destinationIndex++] = (byte) 0x00; // red
                    destination[destinationIndex++] = (byte) 0xFF; // alpha
                } else if (((cyan & 0xFF) == 0xFF) && ((magenta & 0xFF) == 0xFF) && ((yellow & 0xFF) == 0xFF)) {
                    // Pure white is unambiguously defined
                    destination[destinationIndex++] = (byte) 0xFF; // blue
                    destination[destinationIndex++] = (byte) 0xFF; // green
                    destination[destinationIndex++] = (byte) 0xFF; // red
                    destination[destinationIndex++] = (byte) 0xFF; // alpha
                } else {
                    // Should normalize the source color components before K extraction
                    double c = 1 - ((cyan & 0xFF) / (double) 0xFF);
                    double m = 1 - ((magenta & 0xFF) / (double) 0xFF);
                    double y = 1 - ((yellow & 0xFF) / (double) 0xFF);

                    // Define the black K component
                    double k = MathHelper.min(MathHelper.min(MathHelper.min(1, y), m), c);

                    // Normalize the source color components before K extraction
                    y = (y - k) / (1 - k);
                    m = (m - k) / (1 - k);
                    c = (c - k) / (1 - k);

                    // Calculate RGB colors based on CMYK color representation
                    byte blue = (byte) MathHelper.max(0, MathHelper.min(0xFF, 0xFF * (1 - y) * (1 - k))); // blue
                    byte green = (byte) MathHelper.max(0, MathHelper.min(0xFF, 0xFF * (1 - m) * (1 - k))); // green
                    byte red = (byte) MathHelper.max(0, MathHelper.min(0xFF, 0xFF * (1 - c) * (1 - k))); // red
                    byte alpha = (byte) 0xFF; // alpha

                    destination[destinationIndex++] = blue;
                    destination[destinationIndex++] = green;
                    destination[destinationIndex++] = red;
                    destination[destinationIndex++] = alpha;
                }
            }
        }
    }
}
