/*
 * convert walks a Shape's path iterator and buffers points in a pending line list or curve list.
 * Switching between lines and curves, a move-to, a close, or the end of the path flushes the
 * pending run into the current figure. Figures are created by move-to, or on demand when a segment
 * arrives with no open figure. A close ends the figure by clearing currentPath. convert resets
 * path and both point lists on each call, but not currentPath or currentPoint.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfsave;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a java.awt.Shape into an ApsPath with one figure per move-to. Consecutive line-to
 * points form one line run and cubic points form one curve run. Quadratic segments are raised to
 * cubics and join the curve run. The fields hold per-call state.
 */
class PathConverter {
    private ApsPath path;

    private PathFigure currentPath;

    /**
     * Each new run begins with this point, so adjacent runs share the point that joins them.
     */
    FloatPoint currentPoint = FloatPoint.ORIGIN;

    private List<FloatPoint> linePoints;

    private List<FloatPoint> curvePoints;

    ApsPath convert(java.awt.Shape shape) {
        java.awt.geom.PathIterator pathIterator = shape.getPathIterator(new java.awt.geom.AffineTransform());

        // An empty shape gives null rather than an empty path.
        if (pathIterator.isDone())
            return null;

        this.linePoints = new ArrayList<FloatPoint>();
        this.curvePoints = new ArrayList<FloatPoint>();

        this.path = new ApsPath();
        // Even-odd maps to fill mode 0, and every other winding rule maps to 1.
        this.path.setFillMode(pathIterator.getWindingRule() == java.awt.geom.PathIterator.WIND_EVEN_ODD ? 0 : 1);

        // Current point and subpath start in source coordinates.
        double curX = 0, curY = 0, moveX = 0, moveY = 0;

        while (!pathIterator.isDone()) {
            // Six slots fit the three points of a cubic segment, the largest a segment can carry.
            double[] coords = new double[6];
            int segType = pathIterator.currentSegment(coords);

            switch (segType) {
                case java.awt.geom.PathIterator.SEG_CLOSE:

                    // A close with no pending points flushes nothing, so the figure is neither
                    // marked closed nor ended.
                    if (this.linePoints.size() > 0)
                        flushLines(true);
                    if (this.curvePoints.size() > 0)
                        flushCurves(true);
                    // After a close the current point returns to the subpath start.
                    this.currentPoint = new FloatPoint((float) moveX, (float) moveY);
                    curX = moveX;
                    curY = moveY;
                    break;
                case java.awt.geom.PathIterator.SEG_MOVETO:

                    // The open run is flushed first. A fresh figure is then started, so even a
                    // lone move-to creates a figure.
                    flushLines(false);
                    flushCurves(false);
                    this.currentPoint = new FloatPoint((float) coords[0], (float) coords[1]);
                    curX = moveX = coords[0];
                    curY = moveY = coords[1];

                    startFigure();
                    break;
                case java.awt.geom.PathIterator.SEG_LINETO:

                    addLinePoint(new FloatPoint((float) coords[0], (float) coords[1]));
                    curX = coords[0];
                    curY = coords[1];
                    break;
                case java.awt.geom.PathIterator.SEG_CUBICTO:

                    addCurvePoint(new FloatPoint((float) coords[0], (float) coords[1]));
                    addCurvePoint(new FloatPoint((float) coords[2], (float) coords[3]));
                    addCurvePoint(new FloatPoint((float) coords[4], (float) coords[5]));
                    curX = coords[4];
                    curY = coords[5];
                    break;
                case java.awt.geom.PathIterator.SEG_QUADTO:

                    // A quadratic is raised to a cubic with control points two thirds of the way
                    // toward the quad control. From (0,0) with control (3,3) to (6,0), this gives
                    // (2,2), (4,2), (6,0).
                    addCurvePoint(new FloatPoint((float) (curX + 2.0 / 3.0 * (coords[0] - curX)), (float) (curY + 2.0 / 3.0 * (coords[1] - curY))));
                    addCurvePoint(new FloatPoint((float) (coords[2] + 2.0 / 3.0 * (coords[0] - coords[2])), (float) (coords[3] + 2.0 / 3.0 * (coords[1] - coords[3]))));
                    addCurvePoint(new FloatPoint((float) coords[2], (float) coords[3]));
                    curX = coords[2];
                    curY = coords[3];
                    break;
                // Unknown segment types are skipped.
                default:

                    break;
            }

            pathIterator.next();
        }

        flushLines(false);
        flushCurves(false);

        // A last figure left without segments gets a one-point line run at the current point, e.g.
        // a lone moveTo(5,5) yields the point (5,5).
        if (this.currentPath != null && this.currentPath.getChildCount() == 0) {
            this.currentPath.addLines(new FloatPoint[]{currentPoint});
        }

        return this.path;
    }

    private void startFigure() {
        this.currentPath = new PathFigure();
        this.path.addChild(this.currentPath);
    }

    private void addLinePoint(FloatPoint point) {
        // Pending curves are flushed as open so that lines and curves stay in separate runs in
        // order.
        if (this.curvePoints.size() > 0)
            flushCurves(false);

        if (this.currentPath == null)
            startFigure();

        if (this.linePoints.size() == 0)
            this.linePoints.add(this.currentPoint);

        this.linePoints.add(point);
        this.currentPoint = point;
    }

    private void flushLines(boolean isClosed) {
        if (this.linePoints.size() > 0) {
            if (isClosed) {
                // A closing point equal to the figure's start point is dropped.
                FloatPoint startPoint = extractStartPoint(this.currentPath);

                // The comparison uses the first point of the figure's first segment, or the run's
                // own first point if the figure has none yet. For example,
                // (0,0),(10,0),(10,10),(0,0) drops the final (0,0).
                if (FloatPoint.equalsValue(startPoint != null ? startPoint : this.linePoints.get(0), this.linePoints.get(this.linePoints.size() - 1))) {
                    this.linePoints.remove(this.linePoints.size() - 1);
                }
            }

            this.currentPath.addLines(this.linePoints.toArray(new FloatPoint[0]));
            this.linePoints.clear();
        }

        // An open flush marks the figure open, and a closing flush marks it closed.
        if (this.currentPath != null)
            this.currentPath.setClosed(isClosed);
        // After a close the figure is finished, and a later segment starts a new one.
        if (isClosed)
            this.currentPath = null;
    }

    private void addCurvePoint(FloatPoint point) {
        if (this.linePoints.size() > 0)
            flushLines(false);

        if (this.currentPath == null)
            startFigure();

        if (this.curvePoints.size() == 0)
            this.curvePoints.add(this.currentPoint);

        this.curvePoints.add(point);
        this.currentPoint = point;
    }

    private void flushCurves(boolean isClosed) {
        if (this.curvePoints.size() > 0) {
            // Curve runs are added as collected; unlike line runs, no closing point is removed.
            this.currentPath.addCurves(this.curvePoints.toArray(new FloatPoint[0]));
            this.curvePoints.clear();
        }

        if (this.currentPath != null)
            this.currentPath.setClosed(isClosed);
        if (isClosed)
            this.currentPath = null;
    }

    /**
     * Returns the first point of the figure's first segment, or null when the figure is empty or
     * that segment is neither a polyline nor a Bezier.
     */
    private FloatPoint extractStartPoint(PathFigure previousPath) {
        if (previousPath.getChildCount() == 0)
            return null;

        ApsNode child = previousPath.getChild(0);

        if (child instanceof PolyLineSegment) {
            return (FloatPoint) ((PolyLineSegment) child).getPoints().get(0);
        }
        if (child instanceof BezierSegment2) {
            return ((BezierSegment2) child).getPoints().getStart();
        }

        return null;
    }
}
