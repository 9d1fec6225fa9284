/*
 * Turns a rectangle and two fractional points into a PathFigure of four steps: a move, a cubic
 * curve, a straight line and a second cubic curve. The public build methods differ only in which
 * of four static coefficient tables they pass. buildPath evaluates the table rows in order against
 * the rectangle and chains each segment from the previous segment's end point.
 */
package com.belvovio.signature.internal.c.a.pd.internal.aps;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;

public class BezierArcBuilder {
    private static final int arcFlagMoveTo = 0;
    private static final int arcFlagLine = 1;
    private static final int arcFlagCurve = 3;
    // Relative position of the cubic Bezier control points that approximate a quarter arc
    private static double controlOffset = 0.5 - 0.6666666666666666 * (MathHelper.sqrt(2.0) - 1.0);
    /**
     * Each table has four rows that match segmentKinds. A one-point row holds four values and a
     * curve row holds twelve, read in groups of four as x fraction of width, x factor of kx, y
     * fraction of height, y factor of ky.
     */
    private static double[][] arcTableA;
    private static double[][] arcTableB;
    private static double[][] arcTableC;
    private static double[][] arcTableD;
    // Segment kind per table row: 0 = move to, 1 = line, 3 = cubic curve
    private int[] segmentKinds = new int[]{0, 3, 1, 3};

    static {
        arcTableA = new double[][]{{0.0, 0.0, 0.0, 0.5}, {0.0, 0.0, 0.0, controlOffset, 0.0, controlOffset, 0.0, 0.0, 0.0, 0.5, 0.0, 0.0}, {1.0, -0.5, 0.0, 0.0}, {1.0, -controlOffset, 0.0, 0.0, 1.0, 0.0, 0.0, controlOffset, 1.0, 0.0, 0.0, 0.5}};
        arcTableB = new double[][]{{1.0, -0.5, 0.0, 0.0}, {1.0, -controlOffset, 0.0, 0.0, 1.0, 0.0, 0.0, controlOffset, 1.0, 0.0, 0.0, 0.5}, {1.0, 0.0, 1.0, -0.5}, {1.0, 0.0, 1.0, -controlOffset, 1.0, -controlOffset, 1.0, 0.0, 1.0, -0.5, 1.0, 0.0}};
        arcTableC = new double[][]{{1.0, 0.0, 1.0, -0.5}, {1.0, 0.0, 1.0, -controlOffset, 1.0, -controlOffset, 1.0, 0.0, 1.0, -0.5, 1.0, 0.0}, {0.0, 0.5, 1.0, 0.0}, {0.0, controlOffset, 1.0, 0.0, 0.0, 0.0, 1.0, -controlOffset, 0.0, 0.0, 1.0, -0.5}};
        arcTableD = new double[][]{{0.0, 0.5, 1.0, 0.0}, {0.0, controlOffset, 1.0, 0.0, 0.0, 0.0, 1.0, -controlOffset, 0.0, 0.0, 1.0, -0.5}, {0.0, 0.0, 0.0, 0.5}, {0.0, 0.0, 0.0, controlOffset, 0.0, controlOffset, 0.0, 0.0, 0.0, 0.5, 0.0, 0.0}};
    }

    public PathFigure buildUpperLeft(Rectangle2 rect, FloatPoint startPt, FloatPoint endPt) {
        return this.buildPath(arcTableA, rect.copy(), startPt.copy(), endPt.copy());
    }

    public PathFigure buildUpperRight(Rectangle2 rect, FloatPoint startPt, FloatPoint endPt) {
        return this.buildPath(arcTableB, rect.copy(), startPt.copy(), endPt.copy());
    }

    public PathFigure buildLowerLeft(Rectangle2 rect, FloatPoint startPt, FloatPoint endPt) {
        return this.buildPath(arcTableC, rect.copy(), startPt.copy(), endPt.copy());
    }

    public PathFigure buildLowerRight(Rectangle2 rect, FloatPoint startPt, FloatPoint endPt) {
        return this.buildPath(arcTableD, rect.copy(), startPt.copy(), endPt.copy());
    }

    private PathFigure buildPath(double[][] arcType, Rectangle2 rect, FloatPoint startPt, FloatPoint endPt) {
        FloatPoint lastPoint = FloatPoint.origin.copy();
        PathFigure figure = new PathFigure();
        int offset = 0;
        // The loop stops at the table length, so every row must have a matching entry in
        // segmentKinds.
        for (int index = 0; index <= arcType.length; ++index) {
            // A fresh six-slot buffer for each row: a four-value row fills slots 0 and 1, and a
            // twelve-value row fills all six.
            float[] coords = new float[6];
            if (index == arcType.length) {
                break;
            }
            int pointIndex = 0;
            double[] segmentCoords = arcType[index];
            // Rows 0 and 1 use startPt and rows 2 and 3 use endPt, so the start point shapes the
            // move and first curve, and the end point shapes the line and second curve.
            float kx = MathHelper.multiply(rect.width(), index <= 1 ? startPt.getX() : endPt.getX());
            float ky = MathHelper.multiply(rect.height(), index <= 1 ? startPt.getY() : endPt.getY());
            for (int i = 0; i < segmentCoords.length; i += 4) {
                // Example: with rect at x=10, y=20 and width 100, table A row 2 {1.0, -0.5, 0.0,
                // 0.0} gives x = 110 - 0.5*kx and y = 20.
                coords[pointIndex++] = TypeConverter.round(rect.x() + segmentCoords[i + 0] * rect.width() + segmentCoords[i + 1] * kx, 14);
                coords[pointIndex++] = TypeConverter.round(rect.y() + segmentCoords[i + 2] * rect.height() + segmentCoords[i + 3] * ky, 14);
            }
            switch (this.segmentKinds[index]) {
                case 0: {
                    // A move draws nothing; it only sets the point where the next segment starts.
                    lastPoint = new FloatPoint(coords[0], coords[1]);
                    break;
                }
                case 1: {
                    FloatPoint start1 = new FloatPoint(coords[0], coords[1]);
                    figure.addLine(lastPoint.copy(), start1.copy());
                    start1.copyTo(lastPoint);
                    break;
                }
                case 3: {
                    // Curve rows give the two control points first and the end point last, and the
                    // curve starts at the previous segment's end.
                    FloatPoint end = new FloatPoint(coords[4], coords[5]);
                    BezierSegment2 segment = new BezierSegment2(lastPoint.copy(), new FloatPoint(coords[0], coords[1]), new FloatPoint(coords[2], coords[3]), end.copy());
                    end.copyTo(lastPoint);
                    figure.addSegment(segment);
                    ++offset;
                }
            }
        }
        return figure;
    }
}
