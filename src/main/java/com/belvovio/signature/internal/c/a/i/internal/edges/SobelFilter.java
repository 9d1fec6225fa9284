package com.belvovio.signature.internal.c.a.i.internal.edges;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;

/**
 * Static-only helper; the private constructor blocks instances.
 */
public final class SobelFilter {
    /// <summary>
    /// Applies a Sobel filter to an image.
    /// </summary>
    /// <param name="sourceImage"> A source image </param>
    /// <param name="destinationImage"> A destination image </param>
    /// <param name="interestRectangles"> An interest area </param>
    public static void applySobel(RasterImage sourceImage, RasterImage destinationImage, Rectangle interestRectangles) {
        //  allocate memory for temporary buffer
        int x = 1, y = 1;
        // The one-pixel border is skipped for the 3x3 neighbourhood and never written, so it stays
        // 0 in resultMap.
        int maxX = x + interestRectangles.getWidth() - 2;
        int maxY = y + interestRectangles.getHeight() - 2;

        int imgWidth = interestRectangles.getWidth();

        int offset = 2;
        int offset2 = 2;

        // process each pixel
        // obtaining image map
        int[] sourceMap = sourceImage.loadArgb32Pixels(interestRectangles);

        int[] resultMap = new int[interestRectangles.getWidth() * interestRectangles.getHeight()];

        //  Process the image

        int gray = 0;
        int maxColor = 0;

        // bmPos reads sourceMap and bmPos2 writes resultMap. They start equal and advance
        // together, so each result lands at its source pixel's index.
        int bmPos = interestRectangles.getWidth() * y + x;
        int bmPos2 = interestRectangles.getWidth() * y + x;
        for (int yy = y; yy < maxY; yy++) {
            for (int xx = x; xx < maxX; xx++) {
                // computing each pixel by the Sobel method
                // We only take the lowest byte (one channel) of the source pixels, because
                // operating only at one channel we can aford lying about real logics

                int x1y1 = sourceMap[bmPos - imgWidth - 1] & 0xFF;
                int x1y2 = sourceMap[bmPos - imgWidth + 1] & 0xFF;
                int x1y3 = sourceMap[bmPos + imgWidth - 1] & 0xFF;
                int x2y1 = sourceMap[bmPos + imgWidth + 1] & 0xFF;
                // The mask keeps the low byte of each ARGB32 pixel, which is blue.
                int x2y2t = sourceMap[bmPos - imgWidth] & 0xFF;
                int x2y3 = sourceMap[bmPos + imgWidth] & 0xFF;
                int x3y2 = sourceMap[bmPos + 1] & 0xFF;
                int x3y3 = sourceMap[bmPos - 1] & 0xFF;

                // computing new pixel color
                gray = MathUtils.min(255, MathUtils.abs(x1y1 + x1y2 - x1y3 - x2y1 + 2 *
                        (x2y2t - x2y3)) + MathUtils.abs(x1y2 + x2y1 - x1y1 - x1y3 + 2 *
                        (x3y2 - x3y3)));
                // gray is the sum of the absolute vertical and horizontal responses, capped at
                // 255; maxColor tracks the brightest result for the stretch below.
                maxColor = (gray > maxColor ? gray : maxColor);

                resultMap[bmPos2] = ArgbColorHelper.fromRgb(gray, gray, gray);

                ++bmPos;
                ++bmPos2;
            }
            // Skips the right border pixel of this row and the left one of the next.
            bmPos = bmPos + offset;
            bmPos2 = bmPos2 + offset2;
        }

        // Colors enhancement
        if (maxColor != 255) {
            // Stretches contrast so the brightest response reaches 255. Example: maxColor 100
            // gives 2.55, so gray 40 becomes 102. The stretch is skipped when maxColor is already
            // 255.
            double multCoeff = 255.0 / (double) maxColor;

            bmPos = imgWidth;
            bmPos2 = imgWidth;
            for (int yy = y; yy < maxY; yy++) {
                // skip the first pixel of the row
                ++bmPos;
                ++bmPos2;
                for (int xx = x; xx < maxX; xx++) {
                    gray = (resultMap[bmPos] & 0xFF);

                    gray = TypeHelper.castToInt(multCoeff * gray);

                    resultMap[bmPos2] = ArgbColorHelper.packArgb(255, gray, gray, gray);

                    ++bmPos;
                    ++bmPos2;
                }

                bmPos = bmPos + offset2 - 1;
                bmPos2 = bmPos2 + offset2 - 1;
            }
        }

        // save image map
        destinationImage.saveArgb32Pixels(interestRectangles, resultMap);
    }

    private SobelFilter() {
    }
}
