/*
 * Represents one contour: an ordered list of segment children, either Polyline point runs or
 * Transform2D curves, plus a closed flag. Static factories build a contour from points, a line, a
 * rectangle or Bezier control points. Instance methods append segments, apply a matrix child by
 * child and rebuild a copy.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.Matrix2;

public class GraphicsPath2 extends ElementContainer {
    private boolean closed;

    public final boolean isClosed() {
        return closed;
    }

    public final void setClosed(boolean value) {
        closed = value;
    }

    public static GraphicsPath2 createFromSegments(PointF2[] points, boolean closed) {
        GraphicsPath2 convertPath = new GraphicsPath2();
        convertPath.setClosed(closed);
        convertPath.addLines(points);
        return convertPath;
    }

    public static GraphicsPath2 createFromLine(PointF2 start, PointF2 end) {
        GraphicsPath2 convertPath = new GraphicsPath2();
        convertPath.addLine(start.toPoint(), end.toPoint());
        return convertPath;
    }

    /**
     * Marked closed because addRectangle stores only the four corners and does not repeat the
     * first.
     */
    public static GraphicsPath2 createFromRectangle(RectangleF2 rect) {
        GraphicsPath2 convertPath = new GraphicsPath2();
        convertPath.setClosed(true);
        convertPath.addRectangle(rect.copy());
        return convertPath;
    }

    public static GraphicsPath2 createFromPoints(PointF2[] points) {
        GraphicsPath2 convertPath = new GraphicsPath2();
        convertPath.setClosed(false);
        convertPath.addBeziers(points);
        return convertPath;
    }

    public final void addLines(PointF2[] points) {
        add(new Polyline(points));
    }

    public final void addLine(PointF2 start, PointF2 end) {
        Polyline polyline = new Polyline();
        polyline.getPoints().addItem(start.toPoint());
        polyline.getPoints().addItem(end.toPoint());
        add(polyline);
    }

    public final void addRectangle(RectangleF2 rect) {
        Polyline polyline = new Polyline();
        polyline.getPoints().addItem(new PointF2(rect.getLeft(), rect.getTop()));
        polyline.getPoints().addItem(new PointF2(rect.getRight(), rect.getTop()));
        polyline.getPoints().addItem(new PointF2(rect.getRight(), rect.getBottom()));
        polyline.getPoints().addItem(new PointF2(rect.getLeft(), rect.getBottom()));
        add(polyline);
    }

    /**
     * Reads the points as cubic curves of four control points, each starting at the previous
     * curve's last point. So 7 points give 2 curves (0 to 3 and 3 to 6), fewer than 4 points give
     * none, and points after the last full curve are ignored.
     */
    public final void addBeziers(PointF2[] points) {
        int count = points.length;

        for (int i = 0; i < count - 3; i += 3) {
            add(new Transform2D(points[i].toPoint(), points[i + 1].toPoint(), points[i + 2].toPoint(),
                    points[i + 3].toPoint()));
        }
    }

    /**
     * Adds one Transform2D per Bezier piece of the arc, so a full ellipse becomes eight curves.
     */
    public final void addArc(EllipticArc arc) {
        for (BezierSegment2 curve : arc.toBezierSegments()) {
            add(new Transform2D(curve.duplicate()));
        }
    }

    /**
     * Every child must implement MatrixConsumer. The matrix is applied to each child in order.
     */
    public final void transform(Matrix2 matrix) {
        for (int i = 0; i < getChildCount(); i++) {
            ((MatrixConsumer) getChild(i)).apply(matrix);
        }
    }

    /**
     * Rebuilds each child from its Anchored anchor arc through addArc instead of copying the
     * segment. So every child must implement Anchored, and the copy holds Bezier curves
     * approximating those arcs.
     */
    public final GraphicsPath2 copy() {
        GraphicsPath2 result = new GraphicsPath2();
        result.closed = closed;

        for (int i = 0; i < getChildCount(); i++) {
            result.addArc(((Anchored) getChild(i)).getAnchor());
        }

        return result;
    }
}
