/*
 * Finds edges in a rectangle of a raster image in the Canny manner. It first blurs the source in
 * place with a Gaussian filter. For every interior pixel it then computes a Sobel gradient
 * magnitude and a direction rounded to 0, 45, 90 or 135 degrees. It thins edges by blacking out
 * pixels weaker than a neighbour along that direction, then drops weak pixels by comparing them
 * with the low and high thresholds. detect runs these three steps in that order; they share the
 * row stride (the rectangle width), the interior bounds, the gradient matrix g, the direction
 * array and the edges map.
 */
package com.belvovio.signature.internal.c.a.i.internal.edges;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.signature.internal.c.a.i.imagefilters.filteroptions.GaussianBlurFilterOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;

/// <summary>
/// Canny edge detector.
/// </summary>
public class CannyEdgeDetector {
    /// <summary>
    /// Filter options (set):
    /// - low threshold for being part of edge
    ///  - high threshold for being an edge 
    ///  - blur filter radius
    ///  - blur filter sigma value
    /// </summary>
    private final CannyFilterOptions options;

    /// <summary>
    /// Creates a new canny edge detector with given <see cref="CannyFilterOptions.LowThreshold"/> and <see cref="CannyFilterOptions.HighThreshold"/>,
    /// <see cref="CannyFilterOptions.Radius"/> and <see cref="CannyFilterOptions.Sigma"/> values.
    /// </summary>
    public CannyEdgeDetector(FilterOptionsBase filterOptions) {
        // TypeHelper.as yields null when the options are not CannyFilterOptions, so other
        // FilterOptionsBase subtypes are rejected here by the exception below rather than failing
        // later in detect.
        this.options = TypeHelper.as(filterOptions, CannyFilterOptions.class);
        if ((this.options != null))
            return;
        throw new ArgumentException("Filter options error");
    }

    /// <summary>
    /// Detects edges at given image.
    /// </summary>
    /// <param name="sourceImage"> Source image </param>
    /// <param name="destinationImage"> Destination image </param>
    public final void detect(RasterImage sourceImage, RasterImage destinationImage, Rectangle interestRectangles) {
        //  allocate memory for temporary buffers
        int x = 1, y = 1;
        // The loops cover x in [1, width-1) and y in [1, height-1), leaving a one-pixel border so
        // every 3x3 neighbourhood lies inside the rectangle; for a 10x8 rectangle that is x 1..8
        // and y 1..6.
        int maxX = x + interestRectangles.getWidth() - 2;
        int maxY = y + interestRectangles.getHeight() - 2;
        // Each row loop advances the position by width-2, and adding 2 skips the last column of
        // this row and the first of the next, landing on column 1 of the following row; both
        // offsets must match the one-pixel border.
        int offset2 = 2;
        int offset3 = 2;
        // The interior size only sizes the direction array, which holds one entry per visited
        // pixel in row order.
        int imgWidth = interestRectangles.getWidth() - 2;
        int imgHeight = interestRectangles.getHeight() - 2;
				// Starting below any magnitude makes the first gradient the initial maximum; the
				// blur that follows changes the source image itself before its pixels are loaded.
				float max = Float.NEGATIVE_INFINITY;

        // gradients
        float dx1 = 0.0F, dx2 = 0.0F;

        // 1 - smooting the source image
        sourceImage.filter(interestRectangles, new GaussianBlurFilterOptions(options.getRadius(), options.getSigma()));

        // allocating memory for the direction matix
        byte[] direction = new byte[imgWidth * imgHeight];

        // allocating memory for the gradient matrix
        float[][] g = new float[interestRectangles.getWidth()][interestRectangles.getHeight()];

        // obtaining image map
        int[] sourceMap = sourceImage.loadArgb32Pixels(interestRectangles);

        //  2 - calculating image gradients
        //  We need only the first (red) component of image pixels
        float[] maxRef = {max};
        // The maximum magnitude comes back through a one-element array; g is indexed [x][y], and
        // its border cells are never written and stay 0.
        computeGradients(sourceMap, interestRectangles.getWidth(), offset2, y, x, maxY, maxX, g, direction, maxRef);
        max = maxRef[0];

        //  3 - Non-maximum suppressing
        int[][] edgesMapRef = {null};
        // Depends on g, direction and max from the gradient step; the new edges map is handed back
        // through the one-element holder.
        suppressNonMaxima(sourceMap, interestRectangles.getWidth(), y, x, maxY, maxX, direction,
                dx1, g, dx2, max, offset3, edgesMapRef);
        int[] edgesMap = edgesMapRef[0];


        //  4 - edges tracing
        removeIsolatedPixels(interestRectangles.getWidth(), y, x, maxY, maxX, edgesMap, offset3);

        // Border pixels of the edges map were never visited and are written with the value 0.
        destinationImage.saveArgb32Pixels(interestRectangles, edgesMap);


    }

    //   Calculates the gradient of the image (dx, dy image maps and max gradient)

    private static void computeGradients(int[] sourceMap, int stride, int offset2, int startY, int startX,
                                         int endY, int endX, float[][] g, byte[] direction, float[] maxRef) {
        // arrayPos walks the compact direction array while bmPos walks the full pixel array,
        // starting at (startX, startY).
        int arrayPos = 0;
        int bmPos = stride * startY + startX;
        for (int y = startY; y < endY; y++) {
            for (int x = startX; x < endX; x++) {
                // Only the red channel is read; x1 names the right-hand column and x2 the left, y1
                // the row above and y2 the row below, and the four corners feed both Sobel sums.
                int x1y1 = ArgbColorHelper.getRed(sourceMap[bmPos - stride + 1]);
                int x1y2 = ArgbColorHelper.getRed(sourceMap[bmPos + stride + 1]);
                int x2y1 = ArgbColorHelper.getRed(sourceMap[bmPos - stride - 1]);
                int x2y2 = ArgbColorHelper.getRed(sourceMap[bmPos + stride - 1]);

                // Gradient in x direction
                double dx = (x1y1 + x1y2 - x2y1 - x2y2) + 2 * (ArgbColorHelper.getRed(sourceMap[bmPos + 1]) - ArgbColorHelper.getRed(sourceMap[bmPos - 1]));

                // Gradient in y direction
                double dy = (x2y1 + x1y1 - x2y2 - x1y2) + 2 * (ArgbColorHelper.getRed(sourceMap[bmPos - stride]) - ArgbColorHelper.getRed(sourceMap[bmPos + stride]));

                // Computing gradient
                g[x][y] = (float) MathUtils.sqrt(dx * dx + dy * dy);

                // The largest magnitude later scales the kept pixels to gray levels 0..255.
                if (g[x][y] > maxRef[0]) maxRef[0] = g[x][y];

                // computing axis angle

                double angle = 0;

                // A change only along y (dx 0) counts as 90 degrees and a flat spot as 0, which
                // also avoids dividing by zero below.
                if (dx == 0)
                    if (dy == 0)
                        angle = 0;
                    else
                        angle = 90;
                else {
                    // Negative slopes map into (90, 180) and others into [0, 90), so the angle
                    // lies in [0, 180); the constant turns radians into degrees.
                    double r = dy / dx;
                    if (r < 0)
                        angle = 180 - (MathUtils.atan(-r) * 57.29577951308232);
                    else
                        angle = MathUtils.atan(r) * 57.29577951308232;

                    // Rounds to the nearest of 0, 45, 90 and 135, with 157.5 and above wrapping to
                    // 0; for example dx 10, dy 10 gives 45, and dx 10, dy -10 gives 180-45 = 135.
                    if (angle < 22.5)
                        angle = 0;
                    else if (angle < 67.5)
                        angle = 45;
                    else if (angle < 112.5)
                        angle = 90;
                    else if (angle < 157.5)
                        angle = 135;
                    else
                        angle = 0;
                }

                // 135 does not fit in a signed byte, which is why suppressNonMaxima matches it as
                // (byte) 135.
                direction[arrayPos] = TypeHelper.castToByte(angle);
                ++arrayPos;
                ++bmPos;
            }
            // Skips the two border pixels between rows, as set up in detect.
            bmPos = bmPos + offset2;
        }
    }

    //  Suppresses the non-maximum points and creates initial edges image

    private static void suppressNonMaxima(int[] sourceMap, int stride, int startY, int startX,
                                          int endY, int endX, byte[] direction, float dx1, float[][] g, float dx2, float max,
                                          int offset, int[][] edgesMap) {
        // allocating memory for the edges map
        edgesMap[0] = new int[sourceMap.length];

        // The fresh edges map has the full pixel array's length and starts all zero, so border
        // pixels keep 0.
        int bmPos = stride * startY + startX;

        int arrayPos = 0;
        for (int y = startY; y < endY; y++) {
            for (int x = startX; x < endX; x++) {
                // Picks the two gradient neighbours along the stored direction: 0 compares left
                // and right, 90 above and below, 45 and 135 the two diagonals; dx1 and dx2 are
                // parameters reused as scratch values.
                switch (direction[arrayPos]) {
                    case (byte) 135:
                        dx1 = g[x + 1][y + 1];
                        dx2 = g[x - 1][y - 1];
                        break;
                    case 90:
                        dx1 = g[x][y + 1];
                        dx2 = g[x][y - 1];
                        break;
                    case 45:
                        dx1 = g[x - 1][y + 1];
                        dx2 = g[x + 1][y - 1];
                        break;
                    case 0:
                        dx1 = g[x - 1][y];
                        dx2 = g[x + 1][y];
                        break;
                }

                // A pixel below either neighbour is not a local maximum and becomes opaque black;
                // otherwise its magnitude is scaled by max, so g 50 with max 200 gives 63.75
                // before castToInt.
                if ((g[x][y] < dx1) || (g[x][y] < dx2))
                    edgesMap[0][bmPos] = 0xFF000000;
                else {
                    int color = TypeHelper.castToInt(g[x][y] / max * 255.0F);
                    edgesMap[0][bmPos] = ArgbColorHelper.fromRgb(color, color, color);
                }

                ++arrayPos;
                ++bmPos;
            }

            bmPos = bmPos + offset;
        }
    }

    //  Removes pixels unconnected with strong edges

    private void removeIsolatedPixels(int stride, int startY, int startX, int endY, int endX,
                                      int[] edgesMap, int offset) {
        int bmPos = stride * startY + startX;

        // Masking with 0xFF reads the byte thresholds as 0..255, so a stored (byte) 200, which is
        // -56, compares as 200.
        int highThreshold = options.getHighThreshold() & 0xFF;
        int lowThreshold = options.getLowThreshold() & 0xFF;

        for (int y = startY; y < endY; y++) {
            for (int x = startX; x < endX; x++) {
                // The red channel holds the suppressed gray level, since all three channels were
                // set equal.
                int pixel = ArgbColorHelper.getRed(edgesMap[bmPos]);
                // Pixels at or above the high threshold stay; those below the low threshold turn
                // black; those in between stay only when touching a strong pixel, so with
                // thresholds 20 and 100 a 60 beside a 120 stays while a 60 with all neighbours
                // under 100 goes black.
                if (pixel < highThreshold) {
                    // check if the pixel witout low threshold removed
                    if (pixel < lowThreshold) {
                        edgesMap[bmPos] = 0xFF000000;
                    } else {
                        // check connectivity with edges
                        int x2y1 = ArgbColorHelper.getRed(edgesMap[bmPos - 1]);
                        int x1y1 = ArgbColorHelper.getRed(edgesMap[bmPos + 1]);
                        int x2y2 = ArgbColorHelper.getRed(edgesMap[bmPos - stride - 1]);
                        int x1y2 = ArgbColorHelper.getRed(edgesMap[bmPos - stride]);
                        int x3y1 = ArgbColorHelper.getRed(edgesMap[bmPos - stride + 1]);
                        int x2y3 = ArgbColorHelper.getRed(edgesMap[bmPos + stride - 1]);
                        int x1y3 = ArgbColorHelper.getRed(edgesMap[bmPos + stride]);
                        int x3y3 = ArgbColorHelper.getRed(edgesMap[bmPos + stride + 1]);

                        // Only direct neighbours are checked, so a weak pixel linked to a strong
                        // one only through another weak pixel is dropped; border pixels hold 0 and
                        // count as strong only when the high threshold is 0.
                        if ((x2y1 < highThreshold) && (x1y1 < highThreshold) && (x2y2 < highThreshold) &&
                                (x1y2 < highThreshold) && (x3y1 < highThreshold) && (x2y3 < highThreshold) &&
                                (x1y3 < highThreshold) && (x3y3 < highThreshold)) {
                            edgesMap[bmPos] = 0xFF000000;
                        }
                    }
                }

                ++bmPos;
            }

            bmPos = bmPos + offset;
        }
    }
}
