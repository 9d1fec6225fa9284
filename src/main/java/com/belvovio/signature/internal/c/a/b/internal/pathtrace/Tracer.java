/*
 * Base walk shared by the cap tracers. trace creates a context, sends each path item by type to
 * the move, line, quadratic or cubic handler, and stops interpreting items once capDone is set,
 * after which items are copied verbatim. Subclasses supply the state and the segment handlers;
 * move handling and point updates live here. The two solvers bisect along a curve for the
 * parameter at a given distance from a centre, and nearestIntersection picks a circle-line
 * crossing for straight segments.
 */
package com.belvovio.signature.internal.c.a.b.internal.pathtrace;

import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.graphics.drawing.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.StrokeParams;
import com.belvovio.signature.internal.graphics.drawing.engine.internal.paths.GraphicsPath2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.PathItem;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.core.common.engine.internal.margins.BezierMath;

import java.util.Iterator;

abstract class Tracer<TCtx extends TraceContext> implements TraceProcessor {
    protected static final float TOLERANCE = 0.01f;
    /**
     * Bisection stops once the parameter bracket is narrower than 0.01.
     */
    protected static final float PARAM_TOLERANCE = 1.0e-2f;
    protected static final float FINE_TOLERANCE = 1.0e-4f;
    /**
     * A point within 0.01 of the target distance is accepted at once.
     */
    protected static final float DISTANCE_TOLERANCE = 1.0e-2f;
    protected final StrokeParams stroke;
    protected final Pen2 pen;
    protected final BezierMath bezier;
    protected Tracer(StrokeParams stroke)
    {
        this.stroke = stroke;
        this.pen = this.stroke.getStroke();
        this.bezier = new BezierMath();
    }
    public TraceProcessor.TraceResult trace(GraphicsPath2 path)
    {
        TCtx ctx = createState();
        Iterator<PathItem> iterator = path.forwardItems();

        while (iterator.hasNext())
        {
            PathItem item = iterator.next();

            if (ctx.capDone)
            {
                // the cap part is done, the rest of the path is copied as is
                ctx.path.addLast(item);
                continue;
            }

            ctx.values = item.getValues();

            // Types 2, 4, 6 and 8 go to their handlers, and type 10 only ends tracing. While
            // capDone is false, items of any other type, and the type 10 item itself, never reach
            // the output path.
            switch (item.getType())
            {
                case 2:
                    processMoveTo(ctx);
                    break;

                case 4:
                    processLineTo(ctx);
                    break;

                case 6:
                    processQuadTo(ctx);
                    break;

                case 8:
                    processCurveTo(ctx);
                    break;

                case 10:
                    ctx.capDone = true;
                    break;
            }
        }
        // complete runs after the loop even if capDone was never set.
        complete(ctx);
        return result(ctx);
    }

    protected abstract
    TCtx createState();

    private TraceProcessor.TraceResult result(TCtx context)
    {
        TraceProcessor.TraceResult result = new TraceProcessor.TraceResult();
        result.path = context.path;
        result.cap = context.cap;
        // startPoint is the target of the last move handled. endPoint is the direction object
        // itself and is null if no handler set one.
        result.startPoint = new PointF2(context.startX, context.startY);
        result.endPoint = context.direction;

        return result;
    }

    /**
     * Process move to item
     */
    protected void processMoveTo(TCtx context)
    {
        // Start and last point get the same coordinates, which lets handlers spot the first
        // segment of a subpath by comparing them. The move itself is not written to the output.
        context.startX = context.values[0];
        context.startY = context.values[1];
        updatePoint(context, context.values[0], context.values[1]);
    }

    /**
     * Process line to item
     */
    protected abstract void processLineTo(TCtx context);

    /**
     * Process quad curve to item
     */
    protected abstract void processQuadTo(TCtx context);

    /**
     * Process curve to item
     */
    protected abstract void processCurveTo(TCtx context);

    /**
     * Finalizes processing
     */
    protected void complete(TCtx context)
    {
    }

    /**
     *
     * @param x x coordinate
     * @param y y coordinate
     */
    protected void updatePoint(TCtx context, float x, float y)
    {
        context.lastX = x;
        context.lastY = y;
    }

    /**
     * Finds the intersection of the circle and a line that is nearest to the line end
     *
     * @param rc   radius of the circle
     * @param x1   circle center x
     * @param y1   circle center y
     * @param x2   line start x
     * @param y2   line start y
     * @param prev line end x
     * @param next line end y
     * @return the intersection nearest to the line end
     */
    protected PointF2 nearestIntersection(float rc, float x1, float y1,
                                                            float x2, float y2,
                                                            float prev, float next)
    {
        PointF2[] intersections = GeometryUtil.circleLineIntersections(rc, x1, y1,
                x2, y2, prev, next);

        // Example: centre (0,0), radius 1, line from (0,0) to (3,0) gives crossings (1,0) and
        // (-1,0), which lie 2 and 4 from the end, so (1,0) is returned.
        if (intersections.length == 1)
            return intersections[0];

        double d1 = GeometryUtil.distance(intersections[0].getX(), intersections[0].getY(),
                prev, next);

        double d2 = GeometryUtil.distance(intersections[1].getX(), intersections[1].getY(),
                prev, next);

        if (d1 < d2)
            return intersections[0];
        else
            return intersections[1];
    }

    protected float solveQuadParam(float width, float cx, float cy, float p1x, float p1y, float p2x, float p2y, float p3x, float p3y)
    {
        // Assumes the curve starts inside the circle and ends outside it: points closer than width
        // raise tmin, and farther ones lower tmax. From [0,1] the loop evaluates at most seven
        // points before the bracket drops below 0.01. If every point stays inside, t ends near 1.
        float tmin = 0.0f;
        float tmax = 1.0f;
        float t = 0.5f;
        while (true)
        {
            // check iterative convergence
            if (Math.abs(tmin - tmax) < PARAM_TOLERANCE)
                break;
            PointF2 point = GeometryUtil.quadPoint(t, p1x, p1y, p2x, p2y, p3x, p3y);

            double distance = GeometryUtil.distance(cx, cy, point.getX(), point.getY());
            if (Math.abs(distance - width) < DISTANCE_TOLERANCE)
                break;

            if (distance < width)
            {
                tmin = t;
            }
            else
            {
                tmax = t;
            }
            t = (tmin + tmax) / 2.0f;
        }
        return t;
    }

    protected float solveCubicParam(float width, float cx, float cy,
                                              float p1x, float p1y, float p2x, float p2y,
                                              float p3x, float p3y, float p4x, float p4y) {
        float tmin;
        float tmax = 1.0f;
        PointF2 point = null;
        // find appropriate bounds for bisection
        {
            float dt = 0.1f;
            // Scanning in 0.1 steps finds the first interval whose upper end reaches width, so
            // bisection targets the first crossing even if the cubic leaves and re-enters the
            // circle. If none is found, tmin and tmax both end near 1 and the loop below returns
            // about 1 at once.
            for (tmin = 0.0f; tmin < 1.0f - dt / 2.0f; tmin += dt)
            {
                tmax = tmin + dt;

                point = GeometryUtil.cubicPoint(tmax, p1x, p1y, p2x, p2y, p3x, p3y, p4x, p4y);

                double distance = GeometryUtil.distance(cx, cy, point.getX(), point.getY());

                if (distance >= width)
                    break;
            }
        }

        float t = (tmin + tmax) / 2.0f;
        while (true)
        {
            if (Math.abs(tmin - tmax) < PARAM_TOLERANCE)
                break;

            point = GeometryUtil.cubicPoint(t, p1x, p1y, p2x, p2y, p3x, p3y, p4x, p4y);

            double distance = GeometryUtil.distance(cx, cy, point.getX(), point.getY());
            if (Math.abs(distance - width) < DISTANCE_TOLERANCE)
                break;

            if (distance < width)
                tmin = t;
            else
                tmax = t;

            t = (tmin + tmax) / 2.0f;
        }
        return t;
    }
}
