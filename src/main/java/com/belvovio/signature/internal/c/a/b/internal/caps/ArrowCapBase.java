/*
 * Shared base for caps whose shape is fixed by where a line meets a conic built once from the
 * radius and transform. drawStart and drawEnd unpack each MarginData into its start point, its two
 * cap offsets and its end point, and pass them to the subclass's drawCap with isEnd set. Only when
 * the subclass reports compound and the margin is compound is each child margin drawn in place of
 * the parent.
 */
package com.belvovio.signature.internal.c.a.b.internal.caps;

import com.belvovio.signature.internal.core.shared.base.internal.linecap.LineDecorator;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.ConicCoefficients;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineEquation;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.core.common.engine.internal.margins.MarginData;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.drawing4.PointF2;

import java.awt.geom.AffineTransform;

/**
 * Base class for cap adorners.
 */
public abstract class ArrowCapBase implements LineDecorator {
    /**
     * Built once in the constructor and afterwards only read, by boundaryPoint.
     */
    private final ConicCoefficients transformer;

    protected ArrowCapBase(float radius, AffineTransform matrix) {
        transformer = ConicCoefficients.fromTransform(radius, matrix);
    }

    public void drawStart(PathSink path, MarginData margin, LineSegment2.Shape2 margins) {
        if (isCompound() && margin.isCompound()) {
            for (MarginData segment : margin.getChildren()) {
                drawStartSegment(path, segment);
            }
        } else {
            drawStartSegment(path, margin);
        }
    }

    public void drawEnd(PathSink path, MarginData margin, LineSegment2.Shape2 margins) {
        if (isCompound() && margin.isCompound()) {
            for (MarginData segment : margin.getChildren()) {
                drawEndSegment(path, segment);
            }
        } else {
            drawEndSegment(path, margin);
        }
    }

    /**
     * Defaults to false, so the children of a compound margin are ignored unless a subclass
     * overrides this.
     */
    protected boolean isCompound() {
        return false;
    }

    private void drawStartSegment(PathSink path, MarginData margin) {
        drawCap(path,
                margin.start.getX(),
                margin.start.getY(),
                margin.bounds.dx1,
                margin.bounds.dy1,
                margin.bounds.dx2,
                margin.bounds.dy2,
                margin.end.getX(),
                margin.end.getY(),
                false);
    }

    private void drawEndSegment(PathSink path, MarginData margin) {
        drawCap(path,
                margin.start.getX(),
                margin.start.getY(),
                margin.bounds.dx1,
                margin.bounds.dy1,
                margin.bounds.dx2,
                margin.bounds.dy2,
                margin.end.getX(),
                margin.end.getY(),
                true);
    }

    protected abstract void drawCap(
            PathSink path,
            float startX, float startY,
            float capDx1, float capDy1,
            float capDx2, float capDy2,
            float normalBaseX, float normalBaseY,
            boolean isEnd);

    /**
     * Intersects the conic with the line through the origin and (x, y) and starts from the first
     * returned point, then converts to degrees the angle GeometryUtil.angleBetween gives between
     * it and (x, y). An end cap switches to the second point when that angle is at or beyond ±90°,
     * and a start cap switches when it is strictly inside ±90°. So at exactly 90° an end cap
     * switches and a start cap keeps the first point. points[0] must exist, and points[1] whenever
     * the switch fires.
     */
    protected PointF2 boundaryPoint(float x, float y, boolean isEnd) {
        LineEquation equation = new LineEquation(new PointF2(0.0f, 0.0f), new PointF2(x, y));
        PointF2[] points = transformer.intersectLine(equation);
        PointF2 point = points[0];
        float angle = (float) Math.toDegrees(GeometryUtil.angleBetween(point.getX(), point.getY(), x, y));
        if (isEnd && (-90 >= angle || angle >= 90) || !isEnd && -90 < angle && angle < 90) {
            point = points[1];
        }
        return point;
    }
}
