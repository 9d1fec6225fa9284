/*
 * Warps an ARGB pixel array through a matrix held by a MatrixDecomposition. The constructor stores
 * the matrix and source size, derives the target size from the matrix and its determinant, and
 * allocates the output array. applyTransform then fills that array row by row. It maps each target
 * pixel back into the source with the inverse matrix and the translation, blends horizontally
 * inside the source, copies pixels on the last row and column, and writes 0 outside the source.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;

// Perform image distortion via the supplied matrix.

public final class ImageWarp implements PixelFilter {
    private MatrixDecomposition decomposition = new MatrixDecomposition();
    private int sourceWidth;
    private int sourceHeight;
    /**
     * Target pixels in row-major order, width times height of bounds. getPixels hands out this
     * same array, so it holds the result after applyTransform.
     */
    private int[] pixels;
    /**
     * Target rectangle at origin 0,0. getBounds returns a copy, so callers cannot resize it.
     */
    private Rectangle2 bounds;

    public ImageWarp(double[] _transform, int width, int height) {
        // The matrix must be set before computeTargetSize runs, because that method reads the
        // matrix and determinant back from the decomposition.
        decomposition.setMatrix(_transform);
        this.sourceWidth = width;
        this.sourceHeight = height;

        this.bounds = new Rectangle2(new Point2(), computeTargetSize(this.sourceWidth, this.sourceHeight));
        pixels = new int[getBounds().getWidth() * getBounds().getHeight()];
    }

    // Interpolate two colors.
    private static int interpolateArgb(int c1, int c2, double t) {
        // Each channel is blended as c1 times (1 − t) plus c2 times t and rounded half to even.
        // For red values 100 and 200 with t = 0.25 this gives 125. With t in 0..1 every result
        // stays within a byte.
        byte r = TypeUtils.toByte(MathHelper.roundHalfEven(((c1 >> 16) & 0xff) * (1.0 - t)
                + ((c2 >> 16) & 0xff) * t));
        byte g = TypeUtils.toByte(MathHelper.roundHalfEven(((c1 >> 8) & 0xff) * (1.0 - t)
                + ((c2 >> 8) & 0xff) * t));
        byte b = TypeUtils.toByte(MathHelper.roundHalfEven((c1 & 0xff) * (1.0 - t) + (c2 & 0xff) * t));
        byte a = TypeUtils.toByte(MathHelper.roundHalfEven(((c1 >> 24) & 0xff) * (1.0 - t)
                + ((c2 >> 24) & 0xff) * t));
        // Channels are masked back to 0..255 before packing, so the sign of a byte value does not
        // spill into the neighbouring channel.
        return (a & 0xff) << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 | b & 0xff;
    }

    public final int[] getPixels() {
        return pixels;
    }

    public final Rectangle2 getBounds() {
        return bounds.copy();
    }

    @Override
    public final void applyTransform(Rectangle2 rect, int[] input, Point2 location, Point2 offset) {
        int[] output = getPixels();
        int height = getBounds().getHeight();
        int width = getBounds().getWidth();
        int wSource = sourceWidth;
        int hSource = sourceHeight;
        double xc = width / 2.0;
        double yc = height / 2.0;
        double xcSource = sourceWidth / 2.0;
        double ycSource = sourceHeight / 2.0;
        if (output != null) {
            // Target coordinates are taken relative to the target centre, run through the inverse
            // matrix, scaled by the ceilings of the translation components, and then shifted by
            // the source centre.
            double[] inverse = decomposition.getInverseMatrix();
            PointF2 F = decomposition.getTranslation();
            PointF2 corr = new PointF2(F.getX() / F.getY(), F.getY() / F.getY());
            int k = 0;
            for (int y = 0; y < height; ++y) {
                double Y = (y - yc) * MathHelper.ceiling(F.getY());
                for (int x = 0; x < width; ++x) {
                    double X = (x - xc) / (corr.getX() * corr.getX()) * MathHelper.ceiling(F.getX());
                    // map to source coordinates
                    double XSource = (inverse[0] * X - inverse[2] * Y) * MathHelper.ceiling(F.getX()) + xcSource;
                    double YSource = (-inverse[1] * X + inverse[3] * Y) * MathHelper.ceiling(F.getY()) + ycSource;

                    // interpolate
                    double t = (XSource - TypeUtils.toInt(XSource));

                    // pixX and pixY are the truncated source coordinates. t is the fractional part
                    // of X, so the blend is only between a pixel and its right neighbour, with no
                    // vertical weighting.
                    int pixX = TypeUtils.toInt(XSource);
                    int pixY = TypeUtils.toInt(YSource);

                    // The strict bound wSource − 1 keeps pixX + 1 inside the row for the neighbour
                    // read. For example, with wSource 10 and XSource 8.6 the blend reads columns 8
                    // and 9.
                    if (XSource >= 0 && XSource < (wSource - 1) && YSource >= 0 && YSource < (hSource - 1))
                        output[k++] = interpolateArgb(
                                input[pixY * this.sourceWidth + pixX],
                                input[pixY * this.sourceWidth + pixX + 1],
                                t);

                        // no interpolation at borders
                    else if (XSource >= 0 && XSource < (wSource) && YSource >= 0 && YSource < (hSource))
                        output[k++] = input[TypeUtils.toInt(YSource) * this.sourceWidth + TypeUtils.toInt(XSource)];

                        // out of area use transparent pixel
                    else
                        output[k++] = 0;
                }
            }
        }
    }

    // Compute target bitmap size depending to matrix.
    private Size2 computeTargetSize(int width, int height) {
        // Width sums the absolute contributions of the source width and height through elements 0
        // and 2, and height uses elements 1 and 3. Each term is divided by the determinant, and
        // each sum is rounded half to even. With elements {1, 0, 0, 1} and a determinant of 1, a
        // 40 by 30 source keeps the size 40 by 30.
        double[] elements = decomposition.getMatrix();
        double det = decomposition.getDeterminant();

        int w = TypeUtils.toInt(
                MathHelper.roundHalfEven(
                        MathHelper.abs(width * elements[0] / det) +
                                MathHelper.abs(height * elements[2] / det)));

        int h = TypeUtils.toInt(
                MathHelper.roundHalfEven(
                        MathHelper.abs(width * elements[1] / det) +
                                MathHelper.abs(height * elements[3] / det)));
        return new Size2(w, h);
    }
}
