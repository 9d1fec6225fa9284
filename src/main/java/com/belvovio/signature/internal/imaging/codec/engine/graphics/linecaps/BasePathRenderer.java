/*
 * Runs once over a path item list and sends each item, by its numeric type code, to a move, line,
 * cubic or quad handler. Each handler updates a per-run context that the subclass creates, and the
 * handlers read the current item's coordinates from that context. Once the context is marked done,
 * each later item is copied unchanged to the output list. After the loop, finish lets the subclass
 * adjust the output, and the context fields are then packed into a Result. The two search helpers
 * find a curve parameter at a given distance from a centre point by bisection.
 */
package com.belvovio.signature.internal.imaging.codec.engine.graphics.linecaps;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.imaging.codec.engine.graphics.drawing.PointF2;
import com.belvovio.signature.internal.c.a.a.g.margin.DeltaCalculator;
import com.belvovio.signature.internal.imaging.codec.engine.graphics.math.Geometry;
import com.belvovio.signature.internal.path.PathItem;
import com.belvovio.signature.internal.path.PathItemList;
import com.belvovio.signature.internal.c.a.a.g.stroke.StrokeStyle;

import java.util.Iterator;

abstract class BasePathRenderer<TCtx extends OneBppIndexedSource> implements PathExecutor {

    protected final StrokeStyle style;
    protected final Pen2 pen;
    protected final DeltaCalculator deltas;

    protected BasePathRenderer(StrokeStyle style) {
        this.style = style;
        this.pen = style.getLayout();
        this.deltas = new DeltaCalculator();
    }

    @Override
    public PathExecutor.Result execute(PathItemList items) {
        // A fresh context is built on every call, so no state carries over from one execute to the
        // next.
        TCtx ctx = createContext();

        Iterator<PathItem> iterator = items.iterate();
        while (iterator.hasNext()) {
            PathItem item = iterator.next();
            // The item that set done, or the type-10 item, is not copied here; only the items
            // after it are.
            if (ctx.done) {
                ctx.items.append(item);
                continue;
            }

            // The coordinates must be stored before dispatch because every handler reads
            // ctx.coords, not the item.
            ctx.coords = item.getCoords();

            switch (item.getType()) {
                case 2:
                    handleMoveTo(ctx);
                    break;
                case 4:
                    handleLineTo(ctx);
                    break;
                case 6:
                    handleCubicTo(ctx);
                    break;
                case 8:
                    handleQuadTo(ctx);
                    break;
                case 10:
                    ctx.done = true;
                    break;
                // Unknown type codes are skipped without output and without moving the current
                // point.
                default:
                    break;
            }
        }

        // finish must run before buildResult so the subclass can prepend or reshape ctx.items.
        finish(ctx);
        return buildResult(ctx);
    }

    protected abstract TCtx createContext();

    private PathExecutor.Result buildResult(TCtx ctx) {
        PathExecutor.Result result = new PathExecutor.Result();
        result.items = ctx.items;
        result.fillStroke = ctx.fillStroke;
        // pointX/pointY are set in this class only by handleMoveTo, so the reported end point is
        // the latest move-to position, not lastX/lastY.
        result.endPoint = new PointF2(ctx.pointX, ctx.pointY);
        result.tangent = ctx.tangent;
        return result;
    }

    /**
     * Stores the move-to position as the anchor and also passes it through the overridable
     * setCurrentPoint, so subclasses can hook point tracking.
     */
    protected void handleMoveTo(TCtx ctx) {
        ctx.pointX = ctx.coords[0];
        ctx.pointY = ctx.coords[1];
        setCurrentPoint(ctx, ctx.coords[0], ctx.coords[1]);
    }

    protected abstract void handleLineTo(TCtx ctx);

    protected abstract void handleCubicTo(TCtx ctx);

    protected abstract void handleQuadTo(TCtx ctx);

    protected void finish(TCtx ctx) {
    }

    protected void setCurrentPoint(TCtx ctx, float x, float y) {
        ctx.lastX = x;
        ctx.lastY = y;
    }

    /**
     * With one candidate it is returned as is. Otherwise the first two candidates are compared by
     * distance to (tx, ty), and a tie goes to the second.
     */
    protected PointF2 nearestCubicPoint(float x1, float y1, float x2, float y2,
                                        float x3, float tx, float ty) {
        PointF2[] roots = Geometry.findCurvePoints(x1, y1, x2, y2, x3, tx, ty);
        if (roots.length == 1) {
            return roots[0];
        }
        double d1 = Geometry.distance(roots[0].getX(), roots[0].getY(), tx, ty);
        double d2 = Geometry.distance(roots[1].getX(), roots[1].getY(), tx, ty);
        return d1 < d2 ? roots[0] : roots[1];
    }

    /**
     * Assumes the distance from (cx, cy) grows with t on [0,1]. It stops when the interval is
     * narrower than 0.01 or the distance is within 0.01 of the target. If the target lies beyond
     * the whole curve, t1 keeps moving up (0.5, 0.75, …, 0.9921875), and the result is about
     * 0.996.
     */
    protected float findQuadraticParam(float targetDist, float cx, float cy,
                                       float x1, float y1, float x2, float y2,
                                       float x3, float y3) {
        float t1 = 0.0f;
        float t2 = 1.0f;

        while (true) {
            float mid = (t1 + t2) / 2.0f;
            if (Math.abs(t1 - t2) < 0.01f) {
                return mid;
            }

            PointF2 point = Geometry.quadraticPointAt(mid, x1, y1, x2, y2, x3, y3);
            double dist = Geometry.distance(cx, cy, point.getX(), point.getY());
            if (Math.abs(dist - targetDist) < 0.01f) {
                return mid;
            }

            if (dist < targetDist) {
                t1 = mid;
            } else {
                t2 = mid;
            }
        }
    }

    protected float findCubicParam(float targetDist, float cx, float cy,
                                   float x1, float y1, float x2, float y2,
                                   float x3, float y3, float x4, float y4) {
        float step = 0.1f;
        float t0 = 0.0f;
        float t1 = 1.0f;

        float t = 0.0f;
        // A coarse scan in 0.1 steps finds the first bracket [t0, t1] where the distance reaches
        // the target; the limit of 1 - step/2 absorbs float drift in the summed steps. If the
        // target is never reached, the bracket ends near [0.9, 1].
        while (t < 1.0f - step / 2.0f) {
            t1 = Math.min(t + step, 1.0f);
            PointF2 point = Geometry.cubicPointAt(t1, x1, y1, x2, y2, x3, y3, x4, y4);
            double dist = Geometry.distance(cx, cy, point.getX(), point.getY());
            if (dist >= targetDist || t1 >= 1.0f) {
                break;
            }
            t = t + step;
            t0 = t;
        }

        // Bisection inside the bracket, with the same 0.01 tolerances as the quadratic search.
        while (true) {
            float mid = (t0 + t1) / 2.0f;
            if (Math.abs(t0 - t1) < 0.01f) {
                return mid;
            }

            PointF2 point = Geometry.cubicPointAt(mid, x1, y1, x2, y2, x3, y3, x4, y4);
            double dist = Geometry.distance(cx, cy, point.getX(), point.getY());
            if (Math.abs(dist - targetDist) < 0.01f) {
                return mid;
            }

            if (dist < targetDist) {
                t0 = mid;
            } else {
                t1 = mid;
            }
        }
    }
}
