/*
 * Sobel edge magnitude over one rectangle. Each interior pixel gets the clamped sum of the
 * absolute vertical and horizontal 3x3 responses, computed on the low byte of its neighbours and
 * written as gray. A second pass then stretches the values so the largest becomes 255. The
 * one-pixel border is left as 0, and the result is saved only at the end, so source and dest may
 * be the same raster.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.edgedetect;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;

/**
 * Implements Sobel edge detection algorithm.
 */
public final class SobelFilter {

    /**
     * Applies Sobel edge detection algorithm.
     *
     * @param source       Source image.
     * @param dest         Destination image.
     * @param rect         Source and dest rectangle.
     */
    public static void apply(final RasterImage3 source, final RasterImage3 dest, final Rectangle2 rect) {
        int startX, startY, stopX, stopY;
        int delta;
        int offset;
        startY = 1;
        startX = 1;
        stopY = startY + rect.getHeight() - 2;
        stopX = startX + rect.getWidth() - 2;
        delta = 2;
        final int[] srcPixels = source.loadArgb32Pixels(rect);
        // Output goes to a separate array, so every read below sees the original pixels.
        final int[] dstPixels = new int[rect.getWidth() * rect.getHeight()];
        offset = rect.getWidth() * startY + startX;

        int offsetD = rect.getWidth() * startY + startX;
        /*Max magnitude*/
        int maxMagnitude = 0;
        int deltaOffset = rect.getWidth();

        /*Magnitude*/
        int mag;
        for (int y = startY; y < stopY; ++y) {
            for (int x = startX; x < stopX; ++x, ++offset, ++offsetD) {
                // Only the lowest byte of each ARGB value is used, so colour input has to be
                // converted to grayscale first.
                int p1 = srcPixels[offset - deltaOffset - 1] & 0xff;
                int p2 = srcPixels[offset - deltaOffset + 1] & 0xff;
                int p3 = srcPixels[offset + deltaOffset - 1] & 0xff;
                int p4 = srcPixels[offset + deltaOffset + 1] & 0xff;
                int p6 = srcPixels[offset - deltaOffset] & 0xff;
                int p8 = srcPixels[offset + deltaOffset] & 0xff;
                int p5 = srcPixels[offset + 1] & 0xff;
                int p7 = srcPixels[offset - 1] & 0xff;
                /*intX*/
                int gradX = p1 + p2 - p3 - p4 + 2 * (p6 - p8);
                /*int Y*/
                int gradY = p2 + p4 - p1 - p3 + 2 * (p5 - p7);
                // Sum of absolute responses, capped at 255: responses of 100 and -200 give 300,
                // which is stored as 255.
                mag = MathUtils.min(255, MathUtils.abs(gradX) + MathUtils.abs(gradY));

                if (mag > maxMagnitude) {
                    maxMagnitude = mag;
                }
                dstPixels[offsetD] = ColorConversion.fromRgb(mag, mag, mag);
            }
            offset += delta;
            offsetD += delta;
        }

        // Stretch the magnitudes so the largest one becomes 255
        if (maxMagnitude != 255) {
            // For example a maximum of 51 gives a factor of 5, so a pixel of 10 becomes 50.
            double conversionFactor = 255 / (double) maxMagnitude;
            // Starts at column 0 of row 1. The increment before each row moves to column 1, and
            // adding delta - 1 after the row reaches column 0 of the next row, so this pass covers
            // the same interior as the first.
            offset = rect.getWidth();
            for (int y = startY; y < stopY; y++) {
                offset++;
                for (int x = startX; x < stopX; ++x, ++offset) {
                    // Reads back the low byte of the gray value stored by the first pass.
                    int g = TypeHelper.toInt(conversionFactor * (dstPixels[offset] & 0xff));
                    dstPixels[offset] = Color2.fromArgb(g, g, g).toArgb();
                }
                offset += delta - 1;
            }
        }
        // Pixels outside the interior are saved as 0.
        dest.saveArgb32Pixels(rect, dstPixels);
    }

    private SobelFilter() {
    }
}
