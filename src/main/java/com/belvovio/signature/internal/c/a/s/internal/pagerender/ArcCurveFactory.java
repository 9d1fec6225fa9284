/*
 * Builds one side of a rounded rectangle as a path made of a start point, a cubic corner, a
 * straight edge and a second cubic corner. Each public method picks one of four coefficient tables
 * and passes it with the box to buildCurves. The tables trace the side at the box's minimum y,
 * maximum x, maximum y and minimum x. The start argument's coordinates, capped by the box size,
 * set the extent of the first corner, and the end argument's coordinates set the second; neither
 * is used as a position.
 */
package com.belvovio.signature.internal.c.a.s.internal.pagerender;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Transform2D;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/**
 * Helper class which builds curves approximating four types of the arc.
 *
 */
public class ArcCurveFactory
{
    /**
     * Equals 0.5 minus half of the standard cubic quarter-circle constant 4/3(√2 − 1), about
     * 0.2239. Control points sit this fraction of the corner extent from the box corner, giving a
     * quarter ellipse whose radii are half the extent.
     */
    private static final double K = 1.0 / 2 - (2.0 / 3) * (MathUtil.sqrt(2) - 1);
    /**
     * Per table row, 0 sets the start point, 3 adds a cubic through the row's three points and 1
     * adds a straight line; a table with more than four rows would index past this array.
     */
    private static final int[] segmentKinds = { 0, 3, 1, 3 };

    /**
     * Each group of four coefficients (a, b, c, d) yields the point (x + a·width + b·extentX, y +
     * c·height + d·extentY). Here row 0 starts at (x, y + 0.5·extentY), row 1 curves round the
     * corner at (x, y) to (x + 0.5·extentX, y), and rows 2–3 run to and round the corner at (x +
     * width, y).
     */
    private static final double[][] matrixA = new double[][]
            {
                    new double[] { 0, 0, 0, 0.5 }, // P0
                    new double[] { 0, 0, 0, K, 0, K, 0, 0, 0, 0.5, 0, 0 },  // C1C2P3 bezie
                    new double[] { 1, -0.5, 0, 0 }, // P0 P3
                    new double[] { 1, -K, 0, 0, 1, 0, 0, K, 1, 0, 0, 0.5 } // C1C2P3 bezie
            };

    private static final double[][] matrixB = new double[][]
            {
                    new double[] { 1, -0.5, 0, 0 }, // P0
                    new double[] { 1, -K, 0, 0, 1, 0, 0, K, 1, 0, 0, 0.5 }, // C1C2P3 bezie
                    new double[] { 1, 0, 1, -0.5 }, // P0 P3
                    new double[] { 1, 0, 1, -K, 1, -K, 1, 0, 1, -0.5, 1, 0 }, // C1C2P3 bezie
            };

    private static final double[][] matrixC = new double[][]
            {
                    new double[] { 1, 0, 1, -0.5 }, // P0
                    new double[] { 1, 0, 1, -K, 1, -K, 1, 0, 1, -0.5, 1, 0 }, // C1C2P3 bezie
                    new double[] { 0, 0.5, 1, 0 }, // P0 P3
                    new double[] { 0, K, 1, 0, 0, 0, 1, -K, 0, 0, 1, -0.5 }, // C1C2P3 bezie
            };

    private static final double[][] matrixD = new double[][]
            {
                    new double[] { 0, 0.5, 1, 0 }, // P0
                    new double[] { 0, K, 1, 0, 0, 0, 1, -K, 0, 0, 1, -0.5 }, // C1C2P3 bezie
                    new double[] { 0, 0, 0, 0.5 }, // P0 P3
                    new double[] { 0, 0, 0, K, 0, K, 0, 0, 0, 0.5, 0, 0 },   // C1C2P3 bezie
            };

    public static GraphicsPath2 buildArcOne(RectangleF2 box, PointF2 start, PointF2 end)
    {
        return buildCurves(matrixA, box.copy(), start.copy(), end.copy());
    }

    public static GraphicsPath2 buildArcTwo(RectangleF2 box, PointF2 start, PointF2 end)
    {
        return buildCurves(matrixB, box.copy(), start.copy(), end.copy());
    }

    public static GraphicsPath2 buildArcThree(RectangleF2 box, PointF2 start, PointF2 end)
    {
        return buildCurves(matrixC, box.copy(), start.copy(), end.copy());
    }

    public static GraphicsPath2 buildArcFour(RectangleF2 box, PointF2 start, PointF2 end)
    {
        return buildCurves(matrixD, box.copy(), start.copy(), end.copy());
    }

    /**
     * Build canvas path.
     *
     * @param matrix Matrix which contain points for Bezier curve.
     * @param box Arc bounding box.
     * @param start Start point of arc.
     * @param end End point of arc.
     * @return GraphicsPath2 object
     */
    private static GraphicsPath2 buildCurves(double[][] matrix, RectangleF2 box, PointF2 start, PointF2 end)
    {
        PointF2 p = PointF2.EMPTY.copy();
        GraphicsPath2 canvasPath = new GraphicsPath2();

        // create the corresponding GraphicsPath2 object
        for (int j = 0; j <= matrix.length; j++)
        {
            float[] p0 = new float[6];

            if (j == matrix.length)
            {
                break;
            }

            int k = 0;
            double[] matr = matrix[j];

            // Rows 0 and 1 form the first corner and use start; rows 2 and 3 use end. For a 100×50
            // box and start (20, 10), extentX is 20 and extentY is 10, so matrixA's first point is
            // (x, y + 5); a start of (200, 10) would be capped to 100.
            float lt = MathUtil.min(box.getWidth(), (j <= 1) ? start.getX() : end.getX());
            float ct = MathUtil.min(box.getHeight(), (j <= 1) ? start.getY() : end.getY());

            // calculate each point
            for (int i = 0; i < matr.length; i += 4)
            {
                p0[k++] = (float) (box.getX() + matr[i + 0] * box.getWidth() + matr[i + 1] * lt);
                p0[k++] = (float) (box.getY() + matr[i + 2] * box.getHeight() + matr[i + 3] * ct);
            }

            // create the corresponding primitive instance to initialize path
            switch (segmentKinds[j])
            {
                case 0:
                    p = new PointF2(p0[0], p0[1]);
                    break;
                case 1:
                    PointF2 l = new PointF2(p0[0], p0[1]);
                    canvasPath.addLine(p.copy(), l.copy());
                    l.copyTo(p);
                    break;
                case 3:
                    // The previous end point p is the cubic's first point, so each segment
                    // continues from where the last one stopped; p is then advanced to this
                    // cubic's end.
                    PointF2 lastPt = new PointF2(p0[4], p0[5]);
                    Transform2D curve = new Transform2D(p.copy(), new PointF2(p0[0], p0[1]), new PointF2(p0[2], p0[3]), lastPt.copy());
                    lastPt.copyTo(p);
                    canvasPath.addSegment(curve);
                    break;
            }
        }

        return canvasPath;
    }
}
