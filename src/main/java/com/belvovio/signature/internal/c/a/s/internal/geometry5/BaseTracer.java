/*
 * Walks a path item by item and passes each one, through a state object created per call, to a
 * shape-specific handler. The finished result is built from that state as a TraceResult.
 * Subclasses create the state and decide in lineTo, quadTo or cubicTo when to set finished. From
 * then on, every remaining item is copied unchanged into state.segments. The helpers find the
 * point where a segment or curve reaches a given distance from a center: by circle intersection
 * for lines, and by bisection on the curve parameter for quadratics and cubics.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry5;

import com.belvovio.signature.internal.c.a.s.internal.planar.GeometryUtil;
import com.belvovio.signature.internal.drawing.shapes.LineStyle;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.path2.Path2;
import com.belvovio.signature.internal.c.a.s.internal.path2.PathItem;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.TangentCalculator;

import java.util.Iterator;

abstract class BaseTracer<TCtx extends SolverState> implements PathTracer {

    protected final LineStyle context;
    protected final Pen2 geometry;
    /**
     * Subclasses use this to turn a center and a point into the direction stored in
     * state.startPoint.
     */
    protected final TangentCalculator buffer;

    protected BaseTracer(LineStyle lineStyle) {
        this.context = lineStyle;
        this.geometry = lineStyle.getStroke();
        this.buffer = new TangentCalculator();
    }

    @Override
    public TraceResult trace(Path2 path) {
        // Each call works on its own new state object.
        TCtx state = createState();

        Iterator<PathItem> iterator = path.iterator();
        while (iterator.hasNext()) {
            PathItem item = iterator.next();

            // Once a handler has set finished, the rest of the path is kept as it is and item
            // types are no longer interpreted.
            if (state.finished) {
                state.segments.addLast(item);
            } else {
                // Handlers read their coordinates from values, so values must be set before
                // dispatch.
                state.values = item.getValues();
                switch (item.getType()) {
                    case 2:
                        moveTo(state);
                        break;
                    case 4:
                        lineTo(state);
                        break;
                    case 6:
                        quadTo(state);
                        break;
                    case 8:
                        cubicTo(state);
                        break;
                    // Type 10 stops interpretation without emitting anything, and later items are
                    // then copied; unknown types are skipped.
                    case 10:
                        state.finished = true;
                        break;
                }
            }
        }

        // finish runs once after the walk; its base version does nothing.
        finish(state);
        return buildResult(state);
    }

    protected abstract TCtx createState();

    /**
     * Maps the state onto the result: segments become the path, state.path goes into the Brush2
     * field, the subpath origin (centerX, centerY) becomes the start point, and state.startPoint,
     * which subclasses fill with a direction, becomes the end point.
     */
    private TraceResult buildResult(TCtx state) {
        TraceResult result = new TraceResult();

        result.path = state.segments;
        result.matrix = state.path;
        result.startPoint = new PointF2(state.centerX, state.centerY);
        result.endPoint = state.startPoint;
        return result;
    }

    /**
     * Records the move target both as the origin that later distance tests measure from and as the
     * current point.
     */
    protected void moveTo(TCtx state) {
        state.centerX = state.values[0];
        state.centerY = state.values[1];
        setCurrentPoint(state, state.values[0], state.values[1]);
    }

    protected abstract void lineTo(TCtx state);

    protected abstract void quadTo(TCtx state);

    protected abstract void cubicTo(TCtx state);

    protected void finish(TCtx state) {

    }

    protected void setCurrentPoint(TCtx state, float x, float y) {
        state.pointX = x;
        state.pointY = y;
    }

    /**
     * Intersects the circle of the given radius around the center with the segment
     * (x0,y0)-(x1,y1). With two hits, the one nearer the segment end (x1,y1) wins, and a tie picks
     * the second. At least one hit is required, because solutions[0] is read unconditionally.
     */
    protected PointF2 pickClosestSolution(float radius,
                                                float centerX, float centerY, float x0, float y0, float x1, float y1) {
        PointF2[] solutions = GeometryUtil.intersectCircleWithSegment(radius,
                centerX, centerY, x0, y0, x1, y1);

        PointF2 result;
        if (solutions.length == 1) {
            result = solutions[0];
        } else {
            double d0 = GeometryUtil.distance(solutions[0].getX(), solutions[0].getY(), x1, y1);
            double d1 = GeometryUtil.distance(solutions[1].getX(), solutions[1].getY(), x1, y1);

            result = (d0 < d1) ? solutions[0] : solutions[1];
        }
        return result;
    }

    /**
     * Bisects the quadratic parameter t in [0,1] for the point whose distance from (toX,toY)
     * equals width, assuming that distance grows with t. It stops when the bracket is narrower
     * than 0.01 or the distance is within 0.01 of width; starting from a bracket of 1, seven
     * halvings reach 1/128 ≈ 0.0078.
     */
    protected float searchParameter(float width, float toX, float toY, float x0, float y0, float x1, float y1, float x2, float y2) {
        float low = 0;
        float high = 1;
        while (true) {
            float midpoint = (low + high) / 2;
            if (Math.abs(low - high) < 0.01F) {
                return midpoint;
            }

            PointF2 candidate = GeometryUtil.quadraticPoint(midpoint,
                    x0, y0, x1, y1, x2, y2);

            double distance = GeometryUtil.distance(toX, toY, candidate.getX(), candidate.getY());

            if (Math.abs(distance - width) < 0.01F) {
                return midpoint;
            }

            if (distance < width) {
                low = midpoint;
            } else {
                high = midpoint;
            }
        }
    }

    /**
     * Same search for a cubic, but it first scans t in steps of 0.1 for the first step whose end
     * lies at least width away, then bisects only that step. For example, if t=0.3 is still inside
     * and t=0.4 is not, bisection runs on [0.3, 0.4]. If no step reaches width, low and high both
     * end near 1 and the result is about 1.
     */
    protected float searchParameter(float width, float toX, float toY, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        float step = 0.1F;
        float low;
        float high = 1;
        // The bound 1 - step/2 absorbs float drift from adding 0.1 repeatedly, so the last tested
        // step still ends near 1.
        for (low = 0; low < 1 - step / 2; low += step) {
            high = low + step;
            PointF2 candidate = GeometryUtil.cubicPoint(high,
                    x0, y0, x1, y1, x2, y2, x3, y3);

            double distance = GeometryUtil.distance(toX, toY, candidate.getX(), candidate.getY());
            if (distance >= width) {
                break;
            }
        }

        while (true) {
            float midpoint = (low + high) / 2;
            if (Math.abs(low - high) < 0.01F) {
                return midpoint;
            }
            PointF2 candidate = GeometryUtil.cubicPoint(midpoint,
                    x0, y0, x1, y1, x2, y2, x3, y3);

            double distance = GeometryUtil.distance(toX, toY, candidate.getX(), candidate.getY());
            if (Math.abs(distance - width) < 0.01F) {
                return midpoint;
            }
            if (distance < width) {
                low = midpoint;
            } else {
                high = midpoint;
            }
        }
    }
}
