/*
 * Builds a VectorPath from a geometry tree by visiting its nodes. A glyph path starts a fresh path
 * at the node's level, and each figure marks a new figure, closed on leave when the node says so.
 * Polygons become runs of lines, and Bezier segments become curves or single lines. The writer
 * field is the only shared state, so visitGlyphPath must run before any figure, polygon or Bezier
 * visit. getWriter exposes the finished path, and setWriter lets a subclass swap the path in
 * progress.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing4;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.BezierShape2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.NodeVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFigureElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Polygon;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class GeometryRenderer extends NodeVisitor {
    /**
     * Null until the first visitGlyphPath, then replaced by each later one.
     */
    private VectorPath writer;

    @Override
    public void visitGlyphPath(GlyphPath node) {
        this.writer = new VectorPath(node.getLevel());
    }

    @Override
    public void visitFigure(PathFigureElement node) {
        this.writer.markNewFigure();
    }

    @Override
    public void leaveFigure(PathFigureElement node) {
        if (node.isClosed()) {
            this.writer.closeFigure();
        }
    }

    @Override
    public void visitPolygon(Polygon node) {
        FloatPoint[] points = node.getPoints().toArray(new FloatPoint[0]);
        if (points != null && points.length > 1) {
            // Acts as a flag: 1 while every point equals the first, 0 once any point differs.
            int i = 1;
            FloatPoint firstPoint = points[0].copy();
            // Starts at index 1, since index 0 is the reference point.
            for (int i2 = 1; i2 < points.length; i2++) {
                if (FloatPoint.isNotEqual(firstPoint, points[i2])) {
                    i = 0;
                    break;
                }
            }
            // All points coincide: shift the last one slightly so the polyline stays visible.
            if (i != 0) {
                // Example: three points all at (2,3) become (2,3), (2,3), (2.5,3).
                points[points.length - 1] = new FloatPoint(firstPoint.getX() + 0.5f, firstPoint.getY());
            }
        }
        // Empty and single-point arrays skip the check and are passed on unchanged.
        this.writer.addLines(points);
    }

    @Override
    public void visitBezier(BezierShape2 node) {
        // A curve whose points all match after rounding is drawn as a straight line.
        if (MathHelper.round((double) node.getBezier().getStartPoint().getX(), 2) == MathHelper.round((double) node.getBezier().getControlPoint1().getX(), 2) && MathHelper.round((double) node.getBezier().getStartPoint().getY(), 2) == MathHelper.round((double) node.getBezier().getControlPoint1().getY(), 2) && MathHelper.round((double) node.getBezier().getControlPoint1().getX(), 2) == MathHelper.round((double) node.getBezier().getControlPoint2().getX(), 2) && MathHelper.round((double) node.getBezier().getControlPoint1().getY(), 2) == MathHelper.round((double) node.getBezier().getControlPoint2().getY(), 2) && MathHelper.round((double) node.getBezier().getControlPoint2().getX(), 2) == MathHelper.round((double) node.getBezier().getEndPoint().getX(), 2) && MathHelper.round((double) node.getBezier().getControlPoint2().getY(), 2) == MathHelper.round((double) node.getBezier().getEndPoint().getY(), 2)) {
            // Consecutive pairs are compared to two decimals, so all four points must match. For
            // example, start (1.004,2) with controls and end at (1.001,2) all round to 1.00 and
            // take this branch.
            this.writer.addLine(node.getBezier().getStartPoint().copy(), node.getBezier().getEndPoint().copy());
        } else {
            this.writer.addBezier(node.getBezier().getStartPoint().copy(), node.getBezier().getControlPoint1().copy(), node.getBezier().getControlPoint2().copy(), node.getBezier().getEndPoint().copy());
        }
    }

    public VectorPath getWriter() {
        return this.writer;
    }

    protected void setWriter(VectorPath value) {
        this.writer = value;
    }
}
