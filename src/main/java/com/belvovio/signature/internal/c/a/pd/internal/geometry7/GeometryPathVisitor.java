/*
 * Render visitor that rebuilds a visited ApsPath as a VectorPath. visitPathStart creates the path
 * with the source fill mode, the figure callbacks mark and close figures, and the segment
 * callbacks append lines or Bézier curves. The figure and segment callbacks write to the path that
 * visitPathStart creates, so that call must come first, and each new path start replaces the
 * current path. Degenerate input is adjusted so it still draws: a polyline whose points all
 * coincide gets a short horizontal extent, and a curve whose points coincide after rounding
 * becomes a straight line.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry7;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;

public class GeometryPathVisitor extends RenderVisitor {

    /**
     * Decimal places used when comparing Bézier points. For example, 1.004 and 1.001 both round to
     * 1.0, so they count as equal.
     */
    private static final int PRECISION = 2;

    private VectorPath path;

    public VectorPath getPath() {
        return this.path;
    }

    /**
     * Protected so a subclass can make a different path current, for example to restore an
     * enclosing path.
     */
    protected void setPath(VectorPath value) {
        this.path = value;
    }

    public GeometryPathVisitor() {
    }

    @Override
    public void visitPathStart(ApsPath path) {
        // Starts a fresh path for each visited ApsPath and keeps the source path's fill mode.
        this.path = new VectorPath(path.getFillMode());
    }

    @Override
    public void visitPathFigureStart(PathFigure figure) {
        this.path.markNewFigure();
    }

    @Override
    public void visitPathFigureEnd(PathFigure figure) {
        // Open source figures are left open; only closed ones get closeFigure.
        if (figure.isClosed()) {
            this.path.closeFigure();
        }
    }

    @Override
    public void visitPolyLineSegment(PolyLineSegment segment) {
        // The points are copied into an array, so replacing the last element below leaves the
        // segment's own point list untouched.
        FloatPoint[] points = new FloatPoint[segment.getPoints().size()];
        segment.getPoints().toArray(points);
        // With zero or one point the check is skipped and the points go to addLines unchanged.
        if (points != null && points.length > 1) {
            boolean reminder = true;
            // Every later point is compared against the first, and the first mismatch ends the
            // scan.
            FloatPoint start = points[0].copy();
            for (int i = 1; i < points.length; i++) {
                if (FloatPoint.isNotEqual(start, points[i])) {
                    reminder = false;
                    break;
                }
            }
            // all points coincide: shift the last one slightly so the line has a visible extent
            if (reminder) {
                // For example, the points (10,10), (10,10), (10,10) become (10,10), (10,10),
                // (10.5,10).
                points[points.length - 1] = new FloatPoint(start.getX() + 0.5f, start.getY());
            }
        }
        this.path.addLines(points);
    }

    @Override
    public void visitBezierSegment(BezierSegment2 segment) {
        // a curve whose consecutive points coincide is added as a straight line
        if (MathHelper.round((double) segment.getCurve().getStartPoint().getX(), PRECISION) ==
                MathHelper.round((double) segment.getCurve().getControlPoint1().getX(), PRECISION) &&
                MathHelper.round((double) segment.getCurve().getStartPoint().getY(), PRECISION) ==
                        MathHelper.round((double) segment.getCurve().getControlPoint1().getY(), PRECISION) &&
                MathHelper.round((double) segment.getCurve().getControlPoint1().getX(), PRECISION) ==
                        MathHelper.round((double) segment.getCurve().getControlPoint2().getX(), PRECISION) &&
                MathHelper.round((double) segment.getCurve().getControlPoint1().getY(), PRECISION) ==
                        MathHelper.round((double) segment.getCurve().getControlPoint2().getY(), PRECISION) &&
                MathHelper.round((double) segment.getCurve().getControlPoint2().getX(), PRECISION) ==
                        MathHelper.round((double) segment.getCurve().getEndPoint().getX(), PRECISION) &&
                MathHelper.round((double) segment.getCurve().getControlPoint2().getY(), PRECISION) ==
                        MathHelper.round((double) segment.getCurve().getEndPoint().getY(), PRECISION)) {
            // For example, a start at (1.004,2), control points at (1.001,2) and (1.0,2), and an
            // end at (1.003,2) all round to (1.0,2.0). Only a line from start to end is added, and
            // it uses the unrounded coordinates.
            this.path.addLine(segment.getCurve().getStartPoint().copy(), segment.getCurve().getEndPoint().copy());
        } else {
            // Any mismatch after rounding keeps the full curve with both control points.
            this.path.addBezier(
                    segment.getCurve().getStartPoint().copy(),
                    segment.getCurve().getControlPoint1().copy(),
                    segment.getCurve().getControlPoint2().copy(),
                    segment.getCurve().getEndPoint().copy());
        }
    }

    @Override
    public void dispose() {
        // Does nothing when no path is current, for example before any path was visited.
        if (this.path != null) {
            this.path.dispose();
        }
    }
}
