/*
 * Turns a visited path tree into a GraphicsPath2. Entering a path element starts a builder with
 * that element's fill mode, each figure begins a new subpath and is closed on leave when marked
 * closed, and polyline and Bezier segments are appended as they are visited. The visit of a path
 * element must come before any figure or segment visit, since until then the builder is null.
 * Subclasses read or replace the builder through its getter and setter.
 */
package com.belvovio.signature.internal.c.a.a.g.rendering3;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.core.common.base.graphics.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.CurveSegment;
import com.belvovio.signature.internal.c.a.a.g.nodes.ElementVisitor;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.core.common.base.graphics.nodes.PathPoint;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;

public class PathRecorder extends ElementVisitor {
    private GraphicsPath2 builder;

    @Override
    public void visit(PathElement path) {
        this.builder = new GraphicsPath2(path.getFillMode());
    }

    /**
     * Leaving also installs a fresh empty builder with the same fill mode, so the recorded path
     * has to be read before this call.
     */
    @Override
    public void leave(PathElement path) {
        this.builder = new GraphicsPath2(path.getFillMode());
    }

    @Override
    public void visit(PathFigure figure) {
        this.builder.markNewSubpath();
    }

    @Override
    public void leave(PathFigure figure) {
        if (figure.isClosed()) {
            this.builder.closeFigure();
        }
    }

    @Override
    public void visit(PolyLineSegment segment) {
        PathPoint[] points = segment.getPoints().toArray(new PathPoint[0]);
        // A polyline with fewer than two points adds nothing.
        if (points != null && points.length > 1) {
            boolean isSame = true;
            PathPoint first = points[0];
            // Points are compared by reference, so only the same PathPoint object repeated
            // throughout counts as one point.
            for(int i = 1; i < points.length; ++i){
                if (first!=points[i]) {
                    isSame = false; break;
                }
            }
            // A polyline of one repeated point gets a slightly shifted end point
            if (isSame) points[points.length - 1] = new PathPoint(first.getX() + 0.00001f, first.getY());
            if (points.length > 0) {
                this.builder.addPolyline(PathPoint.toFloatPoints(points));
            }
        }
    }

    @Override
    public void visit(BezierSegment2 bezier) {
        CurveSegment curve = bezier.getCurve();
        PathPoint control1 = curve.getControl1();
        PathPoint control2 = curve.getControl2();
        PathPoint start = curve.getStart();
        PathPoint end = curve.getEnd();
        // The curve becomes a straight line only when start equals the first control point, that
        // equals the second, and the second equals the end, each coordinate rounded to two digits;
        // for example, start (1.004, 2) with the other three at (1.0, 2) all round to 1.0 and give
        // a line.
        if (MathHelper.roundDigits(start.getX(), 2) == MathHelper.roundDigits(control1.getX(), 2) && MathHelper.roundDigits(
                start.getY(), 2) == MathHelper.roundDigits(control1.getY(), 2) && MathHelper.roundDigits(
                control1.getX(), 2) == MathHelper.roundDigits(control2.getX(), 2) && MathHelper.roundDigits(
                control1.getY(), 2) == MathHelper.roundDigits(control2.getY(), 2) && MathHelper.roundDigits(
                control2.getX(), 2) == MathHelper.roundDigits(end.getX(), 2) && MathHelper.roundDigits(
                control2.getY(), 2) == MathHelper.roundDigits(end.getY(), 2)) {
            this.builder.addLineBetween(start.toFloatPoint(), end.toFloatPoint());
        } else {
            this.builder.appendBezierPoints(start.toFloatPoint(), control1.toFloatPoint(), control2.toFloatPoint(),
                    end.toFloatPoint());
        }

    }


    public final GraphicsPath2 getBuilder() {
        return this.builder;
    }

    public void setBuilder(GraphicsPath2 value) {
        this.builder = value;
    }
}
