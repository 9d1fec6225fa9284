/*
 * Resamples a single-channel byte bitmap through a projective transform built from four corner
 * correspondences, and maps points through the same transform. The quad-based ProjectiveTransform
 * constructors call solveHomography, which clamps near-zero coordinates through copyQuad and
 * solves an eight-unknown linear system; setFromArray then stores the answer as a 3x3 matrix with
 * m22 fixed to 1. The warp methods apply that matrix to each destination pixel to find where to
 * read in src, so the transform must map output coordinates to source coordinates. warpNearest
 * copies the pixel at the truncated source position and warpBilinear blends four neighbours. The
 * quad and rectangle helpers only build corner groups and pick one of the two.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.drawing4.Size2;

import java.util.ArrayList;
import java.util.List;

public class ImageWarp {
    /**
     * Replaces any coordinate whose magnitude is below 0.00001 with exactly 0.00001, so (0, 0)
     * becomes (0.00001, 0.00001) and a tiny negative such as -0.000001 also becomes +0.00001; all
     * other values pass through unchanged.
     */
    protected static com.belvovio.signature.internal.drawing4.PointF2 clampScale(com.belvovio.signature.internal.drawing4.PointF2 point) {
        float x = point.getX();
        if (com.belvovio.signature.internal.arrayutil.MathUtil.abs(x) < 0.00001f)
            x = 0.00001f;
        float y = point.getY();
        if (com.belvovio.signature.internal.arrayutil.MathUtil.abs(y) < 0.00001f)
            y = 0.00001f;
        return new com.belvovio.signature.internal.drawing4.PointF2(x, y);
    }

    /**
     * Builds a new QuadGroup from clamped corners, so the caller's group keeps its points while
     * solveHomography works on the adjusted one.
     */
    protected static QuadGroup copyQuad(QuadGroup quad) {
        QuadGroup copy = new QuadGroup();
        copy.first = clampScale(quad.first);
        copy.second = clampScale(quad.second);
        copy.third = clampScale(quad.third);
        copy.fourth = clampScale(quad.fourth);
        return copy;
    }

    /**
     * Finds the coefficients h0..h7 of x' = (h0 x + h1 y + h2) / (h6 x + h7 y + 1) and y' = (h3 x
     * + h4 y + h5) / (h6 x + h7 y + 1) that send each corner of from to the corner in the same
     * position of to. Multiplying out the denominator gives one linear equation per coordinate,
     * four for x' and four for y', which is why the corner order of both groups must match.
     */
    protected static double[] solveHomography(QuadGroup from, QuadGroup to) {

        from = copyQuad(from);
        to = copyQuad(to);

        // Linear system for the eight projective coefficients; the last one is fixed to 1.
        double[][] a = {
                { from.first.getX(), from.first.getY(), 1, 0, 0, 0, -from.first.getX() * to.first.getX(), -from.first.getY() * to.first.getX() },
                { from.second.getX(), from.second.getY(), 1, 0, 0, 0, -from.second.getX() * to.second.getX(), -from.second.getY() * to.second.getX() },
                { from.third.getX(), from.third.getY(), 1, 0, 0, 0, -from.third.getX() * to.third.getX(), -from.third.getY() * to.third.getX() },
                { from.fourth.getX(), from.fourth.getY(), 1, 0, 0, 0, -from.fourth.getX() * to.fourth.getX(), -from.fourth.getY() * to.fourth.getX() },

                { 0, 0, 0, from.first.getX(), from.first.getY(), 1, -from.first.getX() * to.first.getY(), -from.first.getY() * to.first.getY() },
                { 0, 0, 0, from.second.getX(), from.second.getY(), 1, -from.second.getX() * to.second.getY(), -from.second.getY() * to.second.getY() },
                { 0, 0, 0, from.third.getX(), from.third.getY(), 1, -from.third.getX() * to.third.getY(), -from.third.getY() * to.third.getY() },
                { 0, 0, 0, from.fourth.getX(), from.fourth.getY(), 1, -from.fourth.getX() * to.fourth.getY(), -from.fourth.getY() * to.fourth.getY() },

        };

        // Right-hand side in the same row order as a: the four target x values, then the four
        // target y values.
        double[][] b = {
                { to.first.getX() },
                { to.second.getX() },
                { to.third.getX() },
                { to.fourth.getX() },
                { to.first.getY() },
                { to.second.getY() },
                { to.third.getY() },
                { to.fourth.getY() },
        };

        // The first column of the matrix returned by MatrixTransform.transform is read as the
        // solution, in the order h0..h7 that setFromArray expects.
        double[][] x = com.belvovio.signature.internal.codepages.internal.matrix.MatrixTransform.transform(a, b);
        double[] result = new double[8];
        for (int i = 0; i < result.length; i++)
            result[i] = x[i][0];

        return result;
    }

    /**
     * Inverse-maps each pixel of a new size.width by size.height bitmap into src and samples it
     * with bilinear weights; pixels whose source lies outside src keep fill.
     */
    public static com.belvovio.signature.internal.bitmap.ByteBitmap2 warpBilinear(com.belvovio.signature.internal.bitmap.ByteBitmap2 src, Size2 size, ProjectiveTransform transform, byte fill) {
        com.belvovio.signature.internal.bitmap.ByteBitmap2 dst = new com.belvovio.signature.internal.bitmap.ByteBitmap2(size.getWidth(), size.getHeight());
        byte[] dstData = dst.data;
        byte[] srcData = src.data;

        int srcWidth = src.width;
        int dstWidth = dst.width;
        for (int y = 0; y < dst.height; y++)
        {
            for (int x = 0; x < dstWidth; x++)
            {
                // Written first so that any pixel whose source position falls outside src is left
                // holding fill.
                dstData[(y * dstWidth) + x] = fill;

                // Homogeneous mapping of the destination pixel into src, with w as the shared
                // denominator; when w is 0 the float division yields infinity or NaN instead of
                // throwing.
                float w = transform.m20 * x + transform.m21 * y + transform.m22;
                float sx = (transform.m00 * x + transform.m01 * y + transform.m02) / w;
                float sy = (transform.m10 * x + transform.m11 * y + transform.m12) / w;

                // Casting truncates toward zero, so sx = -0.5 gives ix = 0 and still passes the
                // bounds check below.
                int ix = (int)sx;
                int iy = (int)sy;

                if (((((iy) >= (0)) && ((src.height) > (iy))) && ((((ix) >= (0)) && ((src.width) > (ix)))) ) ) {
                    // Interpolation reads the pixel to the right and the one below, so it needs ix
                    // < width - 1 and iy < height - 1; on the last column or row the single
                    // nearest pixel is copied instead.
                    if (((src.height - 1) > (iy)) && ((src.width - 1) > (ix)))
                    {
                        // Bilinear interpolation
                        int idx = iy * srcWidth + ix;
                        // Masking with 0xff reads each byte as 0..255 instead of the signed
                        // -128..127.
                        float p00 = srcData[idx] & 0xff;
                        float p10 = srcData[idx + 1] & 0xff;
                        float p01 = srcData[idx + srcWidth] & 0xff;
                        float p11 = srcData[idx + srcWidth + 1] & 0xff;

                        float fx = sx - ix;
                        float fy = sy - iy;
                        float gx = 1.0f - fx;
                        float gy = 1.0f - fy;

                        // The four weights are products of the fractional offsets and sum to 1;
                        // 0.5 is added so the later cast rounds. Example: p00 = 0, p10 = 255, fx =
                        // 0.25, fy = 0 gives 0 * 0.75 + 255 * 0.25 + 0.5 = 64.25, stored as 64.
                        float value = p00 * gx * gy +
                                p10 * fx * gy +
                                p01 * fy * gx +
                                p11 * fx * fy +
                                0.5f;

                        // Clamping keeps the value within 0..255 before the narrowing cast; 255 is
                        // stored as the byte -1, which has the same bit pattern.
                        if (value < 0.0f)
                            value = 0.0f;
                        if (255.0f < value) {
                            value = 255.0f;
                        }

                        dstData[(y * dstWidth) + x] = (byte)value;
                    }
                    else
                    {
                        dstData[(y * dstWidth) + x] = srcData[(iy * srcWidth) + ix];
                    }
                }
            }
        }
        return dst;
    }

    /**
     * Brute-force search over every pixel of a width by height grid for the one whose mapped and
     * truncated position is closest to point by Manhattan distance, which gives an inverse lookup
     * without inverting the matrix. The start value width + 2 * height (20 for a 10 by 5 grid) is
     * the distance ceiling, and if no pixel beats it the result is (0, 0). The strict comparison
     * keeps the first match in row-major order on ties.
     */
    public static com.belvovio.signature.internal.drawing4.IntPoint findClosestSource(int width, int height, ProjectiveTransform p, com.belvovio.signature.internal.drawing4.IntPoint point) {
        int bestDist = width + 2 * height;
        com.belvovio.signature.internal.drawing4.IntPoint best = new com.belvovio.signature.internal.drawing4.IntPoint(0, 0);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float w = p.m20 * x + p.m21 * y + p.m22;
                float sx = (p.m00 * x + p.m01 * y + p.m02) / w;
                float sy = (p.m10 * x + p.m11 * y + p.m12) / w;

                int ix = (int) sx;
                int iy = (int) sy;
                if (com.belvovio.signature.internal.arrayutil.MathUtil.abs(ix - point.getX()) + com.belvovio.signature.internal.arrayutil.MathUtil.abs(iy - point.getY()) < bestDist)
                {
                    bestDist = com.belvovio.signature.internal.arrayutil.MathUtil.abs(ix - point.getX()) + com.belvovio.signature.internal.arrayutil.MathUtil.abs(iy - point.getY());
                    best = new com.belvovio.signature.internal.drawing4.IntPoint(x, y);
                }
            }
        }

        return best;
    }

    /**
     * Same inverse mapping as warpBilinear but copies the single src pixel at the truncated
     * position. fill goes to the ByteBitmap2 constructor instead of being written per pixel, and
     * this loop writes only pixels whose source lies inside src.
     */
    public static com.belvovio.signature.internal.bitmap.ByteBitmap2 warpNearest(com.belvovio.signature.internal.bitmap.ByteBitmap2 src, Size2 size, ProjectiveTransform transform, byte fill) {
        com.belvovio.signature.internal.bitmap.ByteBitmap2 dst = new com.belvovio.signature.internal.bitmap.ByteBitmap2(size.getWidth(), size.getHeight(), (byte)fill);
        byte[] dstData = dst.data;
        byte[] srcData = src.data;

        int srcWidth = src.width;
        int dstWidth = dst.width;
        for (int y = 0; y < dst.height; y++)
        {
            for (int x = 0; x < dstWidth; x++)
            {
                float w = transform.m20 * x + transform.m21 * y + transform.m22;
                float sx = (transform.m00 * x + transform.m01 * y + transform.m02) / w;
                float sy = (transform.m10 * x + transform.m11 * y + transform.m12) / w;

                int ix = (int)sx;
                int iy = (int)sy;

                if (((((iy) >= (0)) && ((src.height) > (iy))) && ((((ix) >= (0)) && ((src.width) > (ix)))) ) ) {
                    dstData[(y * dstWidth) + x] = srcData[(iy * srcWidth) + ix];
                }
            }
        }
        return dst;
    }

    /**
     * Wraps the Quad in a QuadGroup and delegates to warpToQuad.
     */
    public static com.belvovio.signature.internal.bitmap.ByteBitmap2 warpToPoint(com.belvovio.signature.internal.bitmap.ByteBitmap2 src, Size2 size, Quad point, byte fill) {
        return ImageWarp.warpToQuad(src, size, new QuadGroup(point), fill);
    }

    /**
     * Pairs the output corners (0, 0), (w - 1, 0), (w - 1, h - 1), (0, h - 1) with the corners of
     * quad in that order, so the first corner of quad lands at the top-left of the output and the
     * rest follow clockwise; quad is given in src coordinates and sampling is nearest-pixel.
     */
    public static com.belvovio.signature.internal.bitmap.ByteBitmap2 warpToQuad(com.belvovio.signature.internal.bitmap.ByteBitmap2 src, Size2 size, QuadGroup quad, byte fill) {
        QuadGroup corners = new QuadGroup(new com.belvovio.signature.internal.drawing4.PointF2(0, 0), new com.belvovio.signature.internal.drawing4.PointF2(size.getWidth() - 1, 0), new com.belvovio.signature.internal.drawing4.PointF2(size.getWidth() - 1, size.getHeight() - 1), new com.belvovio.signature.internal.drawing4.PointF2(0, size.getHeight() - 1));
        return ImageWarp.warpNearest(src, size, new ProjectiveTransform(corners, quad), fill);
    }

    /**
     * from is given in output coordinates and to in src coordinates, because warpNearest applies
     * the transform to each output pixel to find where to read.
     */
    public static com.belvovio.signature.internal.bitmap.ByteBitmap2 warpBetweenQuads(com.belvovio.signature.internal.bitmap.ByteBitmap2 src, Size2 size, QuadGroup from, QuadGroup to, byte fill) {
        return ImageWarp.warpNearest(src, size, new ProjectiveTransform(from, to), fill);
    }

    /**
     * Wraps the Quad in a QuadGroup and delegates to warpNearestToQuad.
     */
    public static com.belvovio.signature.internal.bitmap.ByteBitmap2 warpNearestToPoint(com.belvovio.signature.internal.bitmap.ByteBitmap2 src, Size2 size, Quad point, byte fill) {
        return ImageWarp.warpNearestToQuad(src, size, new QuadGroup(point), fill);
    }

    /**
     * Same corner pairing as warpToQuad, but samples through warpBilinear.
     */
    public static com.belvovio.signature.internal.bitmap.ByteBitmap2 warpNearestToQuad(com.belvovio.signature.internal.bitmap.ByteBitmap2 src, Size2 size, QuadGroup quad, byte fill) {
        QuadGroup corners = new QuadGroup(new com.belvovio.signature.internal.drawing4.PointF2(0, 0), new com.belvovio.signature.internal.drawing4.PointF2(size.getWidth() - 1, 0), new com.belvovio.signature.internal.drawing4.PointF2(size.getWidth() - 1, size.getHeight() - 1), new com.belvovio.signature.internal.drawing4.PointF2(0, size.getHeight() - 1));
        return ImageWarp.warpBilinear(src, size, new ProjectiveTransform(corners, quad), fill);
    }

    /**
     * Same argument roles as warpBetweenQuads, from in output space and to in src space, but
     * samples through warpBilinear.
     */
    public static com.belvovio.signature.internal.bitmap.ByteBitmap2 warpNearestBetweenQuads(com.belvovio.signature.internal.bitmap.ByteBitmap2 src, Size2 size, QuadGroup from, QuadGroup to, byte fill) {
        return ImageWarp.warpBilinear(src, size, new ProjectiveTransform(from, to), fill);
    }

    /**
     * Resamples the rectangle of src into a bitmap of the given size, with fill -1 (0xff) for
     * pixels mapped outside src. Corners use x + width and y + height, so x = 10, y = 20, width
     * 100, height 50 gives (10, 20), (110, 20), (110, 70), (10, 70), listed in the same clockwise
     * order warpNearestToQuad uses for the output corners.
     */
    public static com.belvovio.signature.internal.bitmap.ByteBitmap2 warpToRectangle(com.belvovio.signature.internal.bitmap.ByteBitmap2 src, com.belvovio.signature.internal.drawing4.Rect2 rect, Size2 size) {
        com.belvovio.signature.internal.drawing4.IntPoint topRight = new com.belvovio.signature.internal.drawing4.IntPoint(rect.getX() + rect.getWidth(), rect.getY());
        com.belvovio.signature.internal.drawing4.IntPoint bottomLeft = new com.belvovio.signature.internal.drawing4.IntPoint(rect.getX(), rect.getY() + rect.getHeight());
        com.belvovio.signature.internal.drawing4.IntPoint bottomRight = new com.belvovio.signature.internal.drawing4.IntPoint(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight());
        return ImageWarp.warpNearestToQuad(src, size, new QuadGroup(rect.getTopLeft(), topRight, bottomRight, bottomLeft), (byte)-1);
    }

    /**
     * 3x3 projective matrix stored row by row; a point (x, y) maps to ((m00 x + m01 y + m02) / w,
     * (m10 x + m11 y + m12) / w) with w = m20 x + m21 y + m22.
     */
    public static class ProjectiveTransform {

        public float m00, m01, m02;
        public float m10, m11, m12;
        public float m20, m21, m22;

        /**
         * Places the eight solved coefficients row by row and fixes m22 to 1, the normalization
         * the linear system in solveHomography assumes.
         */
        protected void setFromArray(double[] a) {
            m00 = (float)a[0]; m01 = (float)a[1]; m02 = (float)a[2];
            m10 = (float)a[3]; m11 = (float)a[4]; m12 = (float)a[5];
            m20 = (float)a[6]; m21 = (float)a[7]; m22 = 1.0f;
        }

        public ProjectiveTransform(QuadGroup from, QuadGroup to) {
            setFromArray(solveHomography(from, to));
        }

        public ProjectiveTransform(Quad from, Quad to) {
            setFromArray(solveHomography(new QuadGroup(from), new QuadGroup(to)));
        }

        /**
         * Copies all nine entries, so unlike the quad constructors m22 need not be 1; inverse
         * relies on this.
         */
        protected ProjectiveTransform(double[][] a) {
            m00 = (float)a[0][0]; m01 = (float)a[0][1]; m02 = (float)a[0][2];
            m10 = (float)a[1][0]; m11 = (float)a[1][1]; m12 = (float)a[1][2];
            m20 = (float)a[2][0]; m21 = (float)a[2][1]; m22 = (float)a[2][2];
        }

        /**
         * Widens the matrix to doubles, inverts it with Matrix2.inverse and wraps the result,
         * giving the mapping in the opposite direction, such as from src coordinates back to
         * output coordinates for a transform used by the warp methods.
         */
        public ProjectiveTransform inverse() {
            double[][] a = new double[3][3];
            a[0][0] = m00; a[0][1] = m01; a[0][2] = m02;
            a[1][0] = m10; a[1][1] = m11; a[1][2] = m12;
            a[2][0] = m20; a[2][1] = m21; a[2][2] = m22;

            double[][] inv = com.belvovio.signature.internal.codepages.internal.matrix.Matrix2.inverse(a);
            return new ProjectiveTransform(inv);
        }

        /**
         * Float division, so a point where w is 0 yields infinite or NaN coordinates instead of an
         * exception.
         */
        public com.belvovio.signature.internal.drawing4.PointF2 transformPoint(com.belvovio.signature.internal.drawing4.PointF2 p) {
            float x = p.getX();
            float y = p.getY();
            float w = m20 * x + m21 * y + m22;
            float px = (m00 * x + m01 * y + m02) / w;
            float py = (m10 * x + m11 * y + m12) / w;
            return new com.belvovio.signature.internal.drawing4.PointF2(px, py);
        }

        /**
         * Rounds by adding 0.5 and casting, and the cast truncates toward zero: 2.5 becomes 3 and
         * 2.4 becomes 2, but -1.2 becomes -0.7 and then 0.
         */
        public com.belvovio.signature.internal.drawing4.IntPoint transformIntPoint(com.belvovio.signature.internal.drawing4.IntPoint p) {
            float x = p.getX();
            float y = p.getY();
            float w = m20 * x + m21 * y + m22;
            float px = (m00 * x + m01 * y + m02) / w;
            float py = (m10 * x + m11 * y + m12) / w;
            return new com.belvovio.signature.internal.drawing4.IntPoint((int)(px + 0.5f), (int)(py + 0.5f));
        }

        /**
         * Returns a new list with each point mapped as in transformPoint; points itself is not
         * modified and an empty list gives an empty result.
         */
        public List<com.belvovio.signature.internal.drawing4.PointF2> transformPoints(List<com.belvovio.signature.internal.drawing4.PointF2> points) {
            List result = new ArrayList();
            for (int i = 0; i < points.size(); i++) {
                com.belvovio.signature.internal.drawing4.PointF2 p = points.get(i);
                float x = p.getX();
                float y = p.getY();
                float w = m20 * x + m21 * y + m22;
                float px = (m00 * x + m01 * y + m02) / w;
                float py = (m10 * x + m11 * y + m12) / w;
                result.add(new com.belvovio.signature.internal.drawing4.PointF2(px, py));
            }
            return result;
        }

        /**
         * Rounds each mapped coordinate the same way as transformIntPoint, keeping input order.
         */
        public List<com.belvovio.signature.internal.drawing4.IntPoint> transformIntPoints(List<com.belvovio.signature.internal.drawing4.IntPoint> points) {
            List result = new ArrayList();
            for (int i = 0; i < points.size(); i++) {
                com.belvovio.signature.internal.drawing4.IntPoint p = points.get(i);
                float x = p.getX();
                float y = p.getY();
                float w = m20 * x + m21 * y + m22;
                float px = (m00 * x + m01 * y + m02) / w;
                float py = (m10 * x + m11 * y + m12) / w;
                result.add(new com.belvovio.signature.internal.drawing4.IntPoint((int)(px + 0.5f), (int)(py + 0.5f)));
            }
            return result;
        }

        /**
         * Same per-point mapping and result shape as transformPoints.
         */
        public List<com.belvovio.signature.internal.drawing4.PointF2> transformPointList(List<com.belvovio.signature.internal.drawing4.PointF2> points) {
            List result = new ArrayList();
            for (int i = 0; i < points.size(); i++) {
                com.belvovio.signature.internal.drawing4.PointF2 p = points.get(i);
                float x = p.getX();
                float y = p.getY();
                float w = m20 * x + m21 * y + m22;
                float px = (m00 * x + m01 * y + m02) / w;
                float py = (m10 * x + m11 * y + m12) / w;
                result.add(new com.belvovio.signature.internal.drawing4.PointF2(px, py));
            }
            return result;
        }

        /**
         * Fills a new array index by index, so result[i] is the image of points[i].
         */
        public com.belvovio.signature.internal.drawing4.PointF2[] transformPointArray(com.belvovio.signature.internal.drawing4.PointF2[] points) {
            com.belvovio.signature.internal.drawing4.PointF2[] result = new com.belvovio.signature.internal.drawing4.PointF2[points.length];
            for (int i = 0; i < points.length; i++) {
                com.belvovio.signature.internal.drawing4.PointF2 p = points[i];
                float x = p.getX();
                float y = p.getY();
                float w = m20 * x + m21 * y + m22;
                float px = (m00 * x + m01 * y + m02) / w;
                float py = (m10 * x + m11 * y + m12) / w;
                result[i] = new com.belvovio.signature.internal.drawing4.PointF2(px, py);
            }
            return result;
        }

        /**
         * Rounds like transformIntPoint and adds the results to a new GenericList in input order.
         */
        public com.belvovio.signature.internal.collections2.GenericList<com.belvovio.signature.internal.drawing4.IntPoint> transformIntPointList(com.belvovio.signature.internal.collections2.GenericList<com.belvovio.signature.internal.drawing4.IntPoint> points) {
            com.belvovio.signature.internal.collections2.GenericList result = new com.belvovio.signature.internal.collections2.GenericList();
            for (int i = 0; i < points.size(); i++) {
                com.belvovio.signature.internal.drawing4.IntPoint p = points.get(i);
                float x = p.getX();
                float y = p.getY();
                float w = m20 * x + m21 * y + m22;
                float px = (m00 * x + m01 * y + m02) / w;
                float py = (m10 * x + m11 * y + m12) / w;
                result.add(new com.belvovio.signature.internal.drawing4.IntPoint((int)(px + 0.5f), (int)(py + 0.5f)));
            }
            return result;
        }

        /**
         * Array form of transformIntPointList, with index i of the result mapping index i of the
         * input.
         */
        public com.belvovio.signature.internal.drawing4.IntPoint[] transformIntPointArray(com.belvovio.signature.internal.drawing4.IntPoint[] points) {
            com.belvovio.signature.internal.drawing4.IntPoint[] result = new com.belvovio.signature.internal.drawing4.IntPoint[points.length];
            for (int i = 0; i < points.length; i++) {
                com.belvovio.signature.internal.drawing4.IntPoint p = points[i];
                float x = p.getX();
                float y = p.getY();
                float w = m20 * x + m21 * y + m22;
                float px = (m00 * x + m01 * y + m02) / w;
                float py = (m10 * x + m11 * y + m12) / w;
                result[i] = new com.belvovio.signature.internal.drawing4.IntPoint((int)(px + 0.5f), (int)(py + 0.5f));
            }
            return result;
        }

    }
}
