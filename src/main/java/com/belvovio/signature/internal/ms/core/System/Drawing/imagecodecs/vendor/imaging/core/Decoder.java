/*
 * Changes image dimensions either by streaming a frame or on whole in-memory ARGB arrays.
 * applyEffect builds a TransformOperation for the target size and, for a nonzero effect type,
 * feeds the frame's pixels through an AbstractResizer whose output goes to a PixelWriter that
 * forwards each block to that operation. resize dispatches on a numeric type: a blank canvas, an
 * anchored crop or pad, a windowed weighted resample using the precomputed kernel table, or
 * nearest-neighbour sampling. Both array resamplers map destination x to source floor((x + 0.5) *
 * oldWidth / newWidth).
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.callbacks.IntPixelCallback;
import com.belvovio.signature.internal.callbacks.TransformOperation;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.b.internal.util.IntArrays;

/**
 * Pixel resizing helpers.
 */
class Decoder {

    /**
     * Forwards each block to the operation, moving the pixels array to the first argument and
     * passing copy() of the rectangle and of both points.
     */
    private static class PixelWriter implements IntPixelCallback {

        private final TransformOperation operation;

        public PixelWriter(TransformOperation operation) {
            this.operation = operation;
        }

        @Override
        public void processPixels(Rectangle rectangle, int[] pixels, IntPoint imagePoint,
                                  IntPoint pixelsPoint) {
            operation.transform(pixels, rectangle.copy(), imagePoint.copy(), pixelsPoint.copy());
        }
    }

    /**
     * Half-width of the sampling window: resizeBicubic visits 2 * RADIUS + 1 = 7 source positions
     * along each axis.
     */
    private static final int RADIUS = 3;

    // Lanczos kernel weights for offsets -RADIUS..RADIUS in both directions
    private static final double[][] KERNEL_WEIGHTS;

    static {
        // Index [x + RADIUS][y + RADIUS] maps offsets -3..3 to 0..6. Each entry is the product of
        // two factors RADIUS * sin(pi t) * sin(pi t / RADIUS) / (pi^2 t^2); offset 0 is set to 1
        // directly because the formula would divide by zero there.
        KERNEL_WEIGHTS = new double[2 * RADIUS + 1][2 * RADIUS + 1];
        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int y = -RADIUS; y <= RADIUS; y++) {

                double kernelX = 1d;
                if (x != 0) {
                    kernelX = RADIUS * MathUtil.sin(x * Math.PI)
                            * MathUtil.sin(x * Math.PI / RADIUS)
                            / (Math.PI * Math.PI * x * x);
                }

                double kernelY = 1d;
                if (y != 0) {
                    kernelY = RADIUS * MathUtil.sin(y * Math.PI)
                            * MathUtil.sin(y * Math.PI / RADIUS)
                            / (Math.PI * Math.PI * y * y);
                }

                KERNEL_WEIGHTS[x + RADIUS][y + RADIUS] = kernelX * kernelY;
            }
        }
    }

    public static void applyEffect(TiffFrameBase decodeContext,
                                   int newWidth, int newHeight, int effectType) {
        // The operation is created before the try, so the finally releases it on every path,
        // including when loading throws.
        TransformOperation operation = decodeContext.createTransformOperation(newWidth, newHeight);
        try {
            // With effectType 0 no pixels are loaded and the operation is only reset; otherwise
            // the frame's whole bounds are streamed through the resizer before the reset.
            if (effectType != 0) {
                PixelWriter pixelWriter = new PixelWriter(operation);
                AbstractResizer resizer = AbstractResizer.create(effectType, decodeContext.getWidth(), decodeContext.getHeight(),
                        newWidth, newHeight, pixelWriter);
                decodeContext.loadPixels(decodeContext.getBounds().copy(), resizer);
            }
            operation.reset();
        } finally {
            if (operation != null)
                operation.release();
        }
    }

    public static int[] resize(int[] data, int oldWidth, int oldHeight,
                               int newWidth, int newHeight,
                               int transform) {
        // Type 0 returns a new newWidth * newHeight array without reading data; 1 to 5 copy an
        // anchored region, 6 resamples with the kernel, 7 takes nearest pixels, and any other
        // value throws ArgumentOutOfRangeException.
        int[] resized;
        switch (transform) {
            case 0: {
                resized = IntArrays.newIntArray(newWidth * newHeight);
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                resized = alignCanvas(data, oldWidth, oldHeight, newWidth, newHeight, transform);
                break;
            }
            case 6: {
                resized = resizeBicubic(data, oldWidth, oldHeight, newWidth, newHeight);
                break;
            }
            case 7: {
                resized = resizeNearest(data, oldWidth, oldHeight, newWidth, newHeight);
                break;
            }
            default:
                throw new ArgumentOutOfRangeException("resizeType", "The resize type is not supported.");
        }
        return resized;
    }

    private static int[] alignCanvas(int[] data, int oldWidth, int oldHeight,
                                     int newWidth, int newHeight,
                                     int transform) {

        // The copied block is the overlap of the two sizes, so each axis is cropped when it
        // shrinks and padded when it grows.
        int replacedWidth = MathUtil.min(oldWidth, newWidth);
        int replacedHeight = MathUtil.min(oldHeight, newHeight);

        int oldX;
        int oldY;
        int newX;
        int newY;
        switch (transform) {
            case 1: //TopLeft
                oldX = 0;
                oldY = 0;
                newX = 0;
                newY = 0;
                break;
            case 2: //TopRight
                oldX = oldWidth - replacedWidth;
                oldY = 0;
                newX = newWidth - replacedWidth;
                newY = 0;
                break;
            case 3: //BottomRight
                oldX = oldWidth - replacedWidth;
                oldY = oldHeight - replacedHeight;
                newX = newWidth - replacedWidth;
                newY = newHeight - replacedHeight;
                break;
            case 4: //BottomLeft
                oldX = 0;
                oldY = oldHeight - replacedHeight;
                newX = 0;
                newY = newHeight - replacedHeight;
                break;
            case 5: //Centre
                // Centre splits the surplus with integer division: old 10x10 to new 6x8 gives oldX
                // 2, oldY 1, newX 0, newY 0; old width 4 to new width 7 gives newX 1, leaving one
                // column on the left and two on the right outside the copy.
                oldX = (oldWidth - replacedWidth) / 2;
                oldY = (oldHeight - replacedHeight) / 2;
                newX = (newWidth - replacedWidth) / 2;
                newY = (newHeight - replacedHeight) / 2;
                break;
            default:
                throw new ArgumentOutOfRangeException("resizeType", "The resize type is not supported.");
        }

        // Pixels outside the copied block keep whatever value newIntArray gives them.
        int[] resizedData = IntArrays.newIntArray(newWidth * newHeight);
        for (int x = 0; x < replacedWidth; x++) {
            for (int y = 0; y < replacedHeight; y++) {
                resizedData[newX + x + (newY + y) * newWidth] =
                        data[oldX + x + (oldY + y) * oldWidth];
            }
        }
        return resizedData;
    }

    private static int[] resizeBicubic(int[] data, int oldWidth, int oldHeight,
                                       int newWidth, int newHeight) {

        // Requires data to hold exactly oldWidth * oldHeight pixels in row-major order.
        if (data == null) {
            throw new ArgumentNullException("pixels");
        }
        if (data.length != oldWidth * oldHeight) {
            throw new ArgumentOutOfRangeException("pixels", "The pixels length should be equal to the width*height");
        }

        double scaleFactorWidth = ((double) newWidth) / oldWidth;
        double scaleFactorHeight = ((double) newHeight) / oldHeight;

        // The step is old size over new size: 100 to 50 pixels gives 2.0, so destination x 0
        // centres on source 1 and x 10 on source 21.
        double stepX = 1.0 / scaleFactorWidth;
        double stepY = 1.0 / scaleFactorHeight;

        // Per-destination accumulators, indexed [y][x]; w sums only the weights actually applied.
        double[][] r = new double[newHeight][newWidth];
        double[][] g = new double[newHeight][newWidth];
        double[][] b = new double[newHeight][newWidth];
        double[][] a = new double[newHeight][newWidth];
        double[][] w = new double[newHeight][newWidth];

        for (int x = 0; x < newWidth; x++) {

            for (int y = 0; y < newHeight; y++) {
                int xx = (int) (stepX * (x + 0.5));
                int yy = (int) (stepY * (y + 0.5));
                for (int i = -RADIUS; i <= RADIUS; i++) {
                    for (int j = -RADIUS; j <= RADIUS; j++) {
                        int dx = xx + i;
                        int dy = yy + j;

                        // Window positions outside the source are skipped, not clamped, and their
                        // weight is left out of w, so edge pixels are normalised over the
                        // in-bounds part of the window only.
                        if (dx >= 0 && dx < oldWidth && dy >= 0 && dy < oldHeight) {
                            // Weighted average over all surrounding colors
                            double currentW = KERNEL_WEIGHTS[i + RADIUS][j + RADIUS];
                            w[y][x] += currentW;
                            int argb = data[dx + dy * oldWidth];
                            // The unsigned shift keeps alpha in 0..255, where a signed shift would
                            // make alpha of 0x80 or more negative.
                            int aa = (argb >>> 24);
                            int rr = (argb >> 16) & 0xFF;
                            int gg = (argb >> 8) & 0xFF;
                            int bb = (argb) & 0xFF;

                            r[y][x] += currentW * rr;
                            g[y][x] += currentW * gg;
                            b[y][x] += currentW * bb;
                            a[y][x] += currentW * aa;
                        }
                    }
                }
            }
        }

        int[] resizedData = IntArrays.newIntArray(newHeight * newWidth);
        for (int x = 0; x < newWidth; x++) {
            for (int y = 0; y < newHeight; y++) {
                // Divides by the weight total and rounds by adding 0.5 before truncating, so 127.6
                // becomes 128.
                int rr = (int) (r[y][x] / w[y][x] + 0.5);
                int gg = (int) (g[y][x] / w[y][x] + 0.5);
                int bb = (int) (b[y][x] / w[y][x] + 0.5);
                int aa = (int) (a[y][x] / w[y][x] + 0.5);

                // Each channel is clamped to 0..255 before packing.
                if (aa > 255) {
                    aa = 255;
                }
                if (aa < 0) {
                    aa = 0;
                }
                if (rr > 255) {
                    rr = 255;
                }
                if (gg > 255) {
                    gg = 255;
                }
                if (bb > 255) {
                    bb = 255;
                }
                if (rr < 0) {
                    rr = 0;
                }
                if (gg < 0) {
                    gg = 0;
                }
                if (bb < 0) {
                    bb = 0;
                }


                int argb = SegmentList.fromArgb(aa, rr, gg, bb);
                resizedData[x + y * newWidth] = SegmentList.toArgb(argb);
            }
        }
        return resizedData;
    }

    private static int[] resizeNearest(int[] data, int oldWidth, int oldHeight,
                                       int newWidth, int newHeight) {

        if (data == null) {
            throw new ArgumentNullException("pixels");
        }
        if (data.length != oldWidth * oldHeight) {
            throw new ArgumentOutOfRangeException("pixels", "The pixels length should be equal to the width*height");
        }

        // Same step as resizeBicubic, but each destination pixel copies a single source pixel
        // unchanged.
        double scaleFactorWidth = ((double) newWidth) / oldWidth;
        double scaleFactorHeight = ((double) newHeight) / oldHeight;
        double stepX = 1.0 / scaleFactorWidth;
        double stepY = 1.0 / scaleFactorHeight;

        int[] resizedData = IntArrays.newIntArray(newWidth * newHeight);
        for (int x = 0; x < newWidth; x++) {
            for (int y = 0; y < newHeight; y++) {
                // Truncation picks the source pixel under the destination centre: old width 3 to
                // new 2 gives step 1.5, so x 0 reads source 0 (0.75) and x 1 reads source 2
                // (2.25); old 2 to new 4 reads 0, 0, 1, 1.
                int argb = data[(int) (stepX * (x + 0.5)) + (int) (stepY * (y + 0.5)) * oldWidth];
                resizedData[x + y * newWidth] = argb;
            }
        }
        return resizedData;
    }
}
