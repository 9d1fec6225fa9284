/*
 * Converts a java.awt.Shape outline into an ApsPath made of path figures. convert walks the
 * shape's PathIterator, buffering consecutive straight points in linePoints and Bezier points in
 * curvePoints. Switching between the two, starting a subpath or closing one flushes the buffer
 * into the current figure as a polyline or Bezier segment. currentPoint carries the pen between
 * segments so each buffered run starts where the previous one ended.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

class ShapePathConverter {
    private ApsPath path;
    private PathFigure currentSubpath;
    /**
     * Last point reached; each new buffered run begins with it, which keeps consecutive segments
     * joined.
     */
    FloatPoint currentPoint = FloatPoint.origin;
    private List<FloatPoint> linePoints;
    private List<FloatPoint> curvePoints;

    ApsPath convert(Shape shape) {
        // An identity transform keeps the shape's own coordinates.
        PathIterator iterator = shape.getPathIterator(new AffineTransform());
        // An empty shape yields null rather than an empty path.
        if (iterator.isDone()) return null;
        this.linePoints = new ArrayList<FloatPoint>();
        this.curvePoints = new ArrayList<FloatPoint>();
        this.path = new ApsPath();
        // Even-odd maps to fill mode 0 and non-zero winding to 1.
        this.path.setFillMode(iterator.getWindingRule() == PathIterator.WIND_EVEN_ODD ? 0 : 1);
        // Last end point, needed to raise quadratics to cubics; updated by each move, line and
        // curve segment.
        double lastX = 0, lastY = 0;
        while (!iterator.isDone()) {
            // Six slots fit a cubic's three points, the largest segment.
            double[] coords = new double[6];
            switch (iterator.currentSegment(coords)) {
                case PathIterator.SEG_MOVETO:
                    // Pending runs go to the previous figure before a new figure starts at the
                    // move point.
                    this.flushLines(false);
                    this.flushCurves(false);
                    this.currentPoint = new FloatPoint((float)coords[0], (float)coords[1]);
                    this.path.addChild((ApsNode) (this.currentSubpath = new PathFigure()));
                    lastX = coords[0]; lastY = coords[1];
                    break;
                case PathIterator.SEG_LINETO:
                    this.lineTo(new FloatPoint((float)coords[0], (float)coords[1]));
                    lastX = coords[0]; lastY = coords[1];
                    break;
                case PathIterator.SEG_CUBICTO:
                    // The two control points and the end point join the curve buffer, three points
                    // per cubic.
                    this.curveTo(new FloatPoint((float)coords[0], (float)coords[1]));
                    this.curveTo(new FloatPoint((float)coords[2], (float)coords[3]));
                    this.curveTo(new FloatPoint((float)coords[4], (float)coords[5]));
                    lastX = coords[4]; lastY = coords[5];
                    break;
                // A quadratic is raised to the equivalent cubic so it joins the Bezier run.
                case PathIterator.SEG_QUADTO:
                    // Control points lie two thirds of the way from each end toward the
                    // quadratic's control point; from (0,0) with control (3,3) to (6,0) they are
                    // (2,2) and (4,2).
                    this.curveTo(new FloatPoint((float)(lastX + 2.0 / 3.0 * (coords[0] - lastX)), (float)(lastY + 2.0 / 3.0 * (coords[1] - lastY))));
                    this.curveTo(new FloatPoint((float)(coords[2] + 2.0 / 3.0 * (coords[0] - coords[2])), (float)(coords[3] + 2.0 / 3.0 * (coords[1] - coords[3]))));
                    this.curveTo(new FloatPoint((float)coords[2], (float)coords[3]));
                    lastX = coords[2]; lastY = coords[3];
                    break;
                case PathIterator.SEG_CLOSE:
                    // Only a non-empty buffer closes the figure; closing also clears
                    // currentSubpath, so a line or curve that follows without a move starts a new
                    // figure.
                    if (this.linePoints.size() > 0) this.flushLines(true);
                    if (this.curvePoints.size() > 0) this.flushCurves(true);
                    break;
            }

            iterator.next();
        }

        // Flushes whatever run is still open when the iterator ends.
        this.flushLines(false);
        this.flushCurves(false);
        // A figure that received only a move point keeps it as a one-point polyline.
        if (this.currentSubpath != null && this.currentSubpath.getSegmentCount() == 0) {
            this.currentSubpath.addPolyLine(new FloatPoint[]{this.currentPoint});
        }
        return this.path;
    }

    private void lineTo(FloatPoint p) {
        // Switching from curves to lines ends the Bezier run first.
        if (this.curvePoints.size() > 0) this.flushCurves(false);
        // A new run starts at the pen, so the first polyline point is the previous segment's end.
        if (this.linePoints.size() == 0) this.linePoints.add(this.currentPoint);
        this.linePoints.add(p);
        this.currentPoint = p;
    }

    private void flushLines(boolean isClosed) {
        if (this.linePoints.size() > 0) {
            if (this.currentSubpath == null) this.path.addChild((ApsNode) (this.currentSubpath = new PathFigure()));
            if (isClosed) {
                // On close, an end point equal to the figure's start, or to the run's first point
                // when the figure has no segment yet, is dropped; e.g. (0,0),(1,0),(1,1),(0,0)
                // keeps three points.
                FloatPoint start = this.getStartPoint(this.currentSubpath);
                if (FloatPoint.equalsValue(start != null ? start : this.linePoints.get(0), this.linePoints.get(this.linePoints.size() - 1))) {
                    this.linePoints.remove(this.linePoints.size() - 1);
                }
            }

            this.currentSubpath.addPolyLine(this.linePoints.toArray(new FloatPoint[0]));
            this.linePoints.clear();
        }

        if (this.currentSubpath != null) {
            // Each flush sets the closed flag, so a non-closing flush marks the figure open.
            this.currentSubpath.setClosed(isClosed);
        }

        if (isClosed) {
            this.currentSubpath = null;
        }

    }

    private void curveTo(FloatPoint p) {
        if (this.linePoints.size() > 0) this.flushLines(false);
        if (this.curvePoints.size() == 0) this.curvePoints.add(this.currentPoint);
        this.curvePoints.add(p);
        this.currentPoint = p;
    }

    private void flushCurves(boolean isClosed) {
        if (this.curvePoints.size() > 0) {
            if (this.currentSubpath == null) this.path.addChild((ApsNode) (this.currentSubpath = new PathFigure()));
            // The points go as one array, the start point then three per cubic, e.g. 7 points for
            // two curves.
            this.currentSubpath.addBezierCurves(this.curvePoints.toArray(new FloatPoint[0]));
            this.curvePoints.clear();
        }

        if (this.currentSubpath != null) {
            this.currentSubpath.setClosed(isClosed);
        }

        if (isClosed) {
            this.currentSubpath = null;
        }
    }

    /**
     * A figure's start is the first point of its first segment; null when it has no segment or
     * that segment is of another type.
     */
    private FloatPoint getStartPoint(PathFigure subpath) {
        if (subpath.getSegmentCount() == 0) return null;
        ApsNode node = subpath.getChild(0);
        if (node instanceof PolyLineSegment) {
            return (FloatPoint) ((PolyLineSegment)node).getPoints().get(0);
        } else if (node instanceof BezierSegment2) {
            return ((BezierSegment2)node).getPoints().getFirst();
        }

        return null;
    }
}
