package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

/**
 * Converter from CMYK to RGB.
 */
public class CmykToRgbConverter extends AbstractColorConverter {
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
                // The source is always read as 4 bytes per pixel here, whatever srcBitsPerPixel
                // is.
                sourceIndex++;

                // Should normalize the source color components before K extraction
                double c = 1 - ((cyan & 0xFF) / (double) 0xFF);
                double m = 1 - ((magenta & 0xFF) / (double) 0xFF);
                double y = 1 - ((yellow & 0xFF) / (double) 0xFF);

                // Define the black K component
                double k = MathHelper.min(MathHelper.min(MathHelper.min(1, c), m), y);

                // Normalize the source color components before K extraction
                // Check if it's not pure black
                if (MathHelper.abs(k - 1) < 0.001) {
                    c = 0;
                    m = 0;
                    y = 0;
                } else {
                    c = (c - k) / (1 - k);
                    m = (m - k) / (1 - k);
                    y = (y - k) / (1 - k);
                }

                // Calculate the output components based on CMYK color representation
                byte blue = TypeUtils.toFixedPoint(MathHelper.max(0, MathHelper.min(0xFF, 0xFF * c)), 14);
                byte green = TypeUtils.toFixedPoint(MathHelper.max(0, MathHelper.min(0xFF, 0xFF * m)), 14);
                byte red = TypeUtils.toFixedPoint(MathHelper.max(0, MathHelper.min(0xFF, 0xFF * y)), 14);

                destination[destinationIndex++] = blue;
                destination[destinationIndex++] = green;
                destination[destinationIndex++] = red;

                // The fourth output byte comes from k, so each pixel writes 4 bytes.
                destination[destinationIndex++] = TypeUtils.toFixedPoint(MathHelper.max(0, MathHelper.min(0xFF, 0xFF * k)), 14);
            }
        }
    }
}
