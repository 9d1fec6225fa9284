/*
 * Builds the per-run ShapeState from a source shape and supplies the line-cap steps shared by its
 * subclasses. buildState deep-clones and flattens the source path, replays its outline into a
 * PathRecorder to get straight segments per subpath, and finds the farthest crossing of that
 * outline with the y axis below the origin. That distance sets offset and limit, and limit is the
 * radius of the circle around the anchor that later handlers test against. trackCurrentPoint marks
 * the run done once the current point leaves that circle. At finish, completePath records a
 * tangent and prepends a moveTo shifted along the path by a flatness-based tolerance.
 */
package com.belvovio.signature.internal.imaging.codec.engine.graphics.linecaps;

import com.belvovio.signature.internal.imaging.codec.engine.graphics.drawing.PointF2;
import com.belvovio.signature.internal.drawing.geometry.FillStrokePath;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.margin.MarginRect;
import com.belvovio.signature.internal.imaging.codec.engine.graphics.math.Geometry;
import com.belvovio.signature.internal.imaging.codec.engine.graphics.math.Line;
import com.belvovio.signature.internal.imaging.codec.engine.graphics.math.Segment;
import com.belvovio.signature.internal.path.PathItem;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathEmitter;
import com.belvovio.signature.internal.c.a.a.g.stroke.StrokeStyle;
import com.belvovio.signature.internal.c.a.a.g.warp.PathAlignmentFactory;

import java.util.Iterator;
import java.util.List;

/**
 * Extends the raw BasePathRenderer type, so every handler receives the base context and casts it
 * to TCtx without a check.
 */
abstract class ShapePathRenderer<TCtx extends ShapeState> extends BasePathRenderer {

    protected final FillStrokePath fillStroke;

    protected ShapePathRenderer(StrokeStyle style, FillStrokePath fillStroke) {
        super(style);
        this.fillStroke = fillStroke;
    }

    /**
     * Example: an original width of 2 and a miter limit of 3 give 6, which is compared against the
     * style's minimum width.
     */
    protected float computeScaledWidth() {
        return style.getOriginalWidth() * fillStroke.getMiterLimit();
    }

    protected abstract GraphicsPath2 getSourcePath();

    protected abstract TCtx createState();

    @SuppressWarnings("unchecked")
    protected TCtx buildState() {
        TCtx ctx = createState();
        // Flattening runs on the clone, and collectSegments must come before
        // computeIntersectionDistance because the latter reads segmentLists.
        ctx.path = (GraphicsPath2) getSourcePath().deepClone();
        ctx.path.flatten();

        collectSegments(ctx);
        float intersection = computeIntersectionDistance(ctx);

        ctx.offset = -intersection;
        float miter = getEffectiveMiter();
        // Example: a crossing distance of 5, pen width 2 and effective miter 1.5 give a limit of
        // 15 around the anchor.
        ctx.limit = intersection * pen.getWidth() * miter;
        // offsetDistance is the miter factor, doubled when the scaled width reaches the style
        // minimum; a miter of 1.5 becomes 3.
        if (computeScaledWidth() >= style.getMinimumWidth()) {
            miter *= 2.0f;
        }
        ctx.offsetDistance = miter;
        return ctx;
    }

    /**
     * Zero or negative miter limits are replaced by 1, so limit and tolerance are neither zeroed
     * nor flipped in sign by the miter.
     */
    protected float getEffectiveMiter() {
        float miter = fillStroke.getMiterLimit();
        if (miter <= 0.0f) {
            miter = 1.0f;
        }
        return miter;
    }

    /**
     * Example: flatness 0.5, pen width 2 and miter 1 give a shift of 1 unit for the start point.
     */
    private float computeTolerance() {
        float miter = getEffectiveMiter();
        return fillStroke.getFlatness() * pen.getWidth() * miter;
    }

    @Override
    protected void setCurrentPoint(OneBppIndexedSource ctx, float x, float y) {
        // moveTo goes through this path too; because the anchor was just set to the same point,
        // the distance there is 0.
        trackCurrentPoint((TCtx) ctx, x, y);
    }

    @SuppressWarnings("unchecked")
    protected void trackCurrentPoint(TCtx ctx, float x, float y) {
        ctx.lastX = x;
        ctx.lastY = y;
        // A zero limit, as when the outline never crosses the negative y axis, turns the cutoff
        // off. The check is also skipped once the run is already done.
        if (!ctx.done && ctx.limit != 0.0f) {
            double dist = Geometry.distance(ctx.pointX, ctx.pointY, x, y);
            if (dist > ctx.limit) {
                ctx.done = true;
            }
        }
    }

    /**
     * Subclass hook that lets a subclass veto the start-point shift; here every context accepts
     * it.
     */
    protected boolean acceptsPoint(TCtx ctx) {
        return true;
    }

    // Prepends the start point, pulled along the first segment by the tolerance.
    protected void completePath(TCtx ctx) {
        // The tangent is taken before the moveTo is prepended, so it points from the anchor to the
        // first emitted item. The start point itself is pulled toward the stored circle crossing
        // when there is one, and otherwise toward the end of the first item.
        computeTangent(ctx);

        PointF2 point = new PointF2(ctx.pointX, ctx.pointY);
        float tolerance = computeTolerance();
        if (tolerance != 0.0f && acceptsPoint(ctx)) {
            if (ctx.intersection != null) {
                point = advancePoint(tolerance, point, ctx.intersection, null);
            } else {
                Iterator<PathItem> iterator = ctx.items.iterate();
                if (iterator.hasNext()) {
                    PointF2 next = iterator.next().getEndPoint();
                    point = advancePoint(tolerance, point, next, iterator);
                }
            }
        }

        // A moveTo is always prepended, even when no items were emitted or the tolerance is zero,
        // in which case it sits on the anchor.
        ctx.items.prepend(PathItem.moveTo(point.getX(), point.getY()));
    }

    /**
     * With no emitted items, ctx.tangent keeps its earlier value, which is null unless set
     * elsewhere.
     */
    private void computeTangent(TCtx ctx) {
        Iterator<PathItem> iterator = ctx.items.iterate();
        if (iterator.hasNext()) {
            PointF2 next = iterator.next().getEndPoint();
            float[] deltas = this.deltas.computeDeltas(ctx.pointX, ctx.pointY, next.getX(), next.getY());
            ctx.tangent = new PointF2(deltas[0], deltas[1]);
        }
    }

    /**
     * When the tolerance reaches or exceeds the gap, the first item is dropped through the
     * iterator. Example: from (0,0) to (3,0) with tolerance 5 removes that item. With a null
     * iterator, nothing is removed.
     */
    private PointF2 advancePoint(float tolerance, PointF2 from, PointF2 to, Iterator<PathItem> iterator) {
        PointF2 result = Geometry.pointAtDistance(new Line(from, to), from, to, tolerance);
        if (tolerance > 0.0f && tolerance >= Geometry.pointDistance(from, to) && iterator != null) {
            iterator.remove();
        }
        return result;
    }

    protected abstract void handleLineSegment(TCtx ctx);

    /**
     * Both curve handlers are empty and final, so curve items produce no output and do not move
     * the current point.
     */
    protected final void handleCubicSegment(TCtx ctx) {
    }

    protected final void handleQuadSegment(TCtx ctx) {
    }

    private void collectSegments(ShapeState ctx) {
        PathRecorder recorder = new PathRecorder();
        PathEmitter.emitOutline(ctx.path, recorder);
        ctx.subpaths = recorder.getPaths();
        ctx.segmentLists = recorder.getSegments();
        ctx.closedFlags = recorder.getClosedFlags();
    }

    /**
     * Each segment's line is intersected with the y axis, and the most negative y that lies on the
     * segment within 0.01 is kept. Parallel or invalid intersections are skipped. The gap from one
     * subpath's last segment to the next one's first is tested too, and a hit there sets
     * startClosed to false. Example: a bottom edge from (-1,-4) to (1,-4) crosses at y = -4, so
     * the result is 4. With no crossing below the origin the result is 0.
     */
    private float computeIntersectionDistance(ShapeState ctx) {
        Line vertical = new Line(new PointF2(0.0f, 0.0f), new PointF2(0.0f, 1.0f));
        float closest = 0.0f;

        int subpathCount = ctx.segmentLists.size();
        for (int i = 0; i < subpathCount; i++) {
            List<Segment> curSegments = ctx.segmentLists.get(i);
            for (Segment segment : curSegments) {
                PointF2 intersection = vertical.intersect(new Line(segment.getStart(), segment.getEnd()));
                if (intersection == null || !Geometry.isValidPoint(intersection)) {
                    continue;
                }
                if (intersection.getY() < closest && segment.containsPoint(intersection, 0.01f)) {
                    closest = intersection.getY();
                    // Records whether the subpath holding the current closest crossing was closed.
                    ctx.startClosed = ctx.closedFlags.get(i);
                }
            }

            if (i > 0) {
                List<Segment> prevSegments = ctx.segmentLists.get(i - 1);
                if (!prevSegments.isEmpty() && !curSegments.isEmpty()) {
                    Segment last = prevSegments.get(prevSegments.size() - 1);
                    Segment first = curSegments.get(0);
                    Segment connector = new Segment(last.getEnd(), first.getStart());

                    PointF2 intersection = vertical.intersect(new Line(connector.getStart(), connector.getEnd()));
                    if (intersection != null && Geometry.isValidPoint(intersection)) {
                        if (intersection.getY() < closest && connector.containsPoint(intersection, 0.01f)) {
                            closest = intersection.getY();
                            ctx.startClosed = false;
                        }
                    }
                }
            }
        }

        return Math.abs(closest);
    }

    /**
     * Takes the direction from the anchor to the target, scales the alignment margins by
     * -offsetDistance, then rotates that offset by the reference vector as a complex product.
     * Example: reference (0,1), dx 2, dy 0 give (baseX, baseY + 2).
     */
    protected PointF2 computeOffsetPoint(ShapeState ctx, float targetX, float targetY, PointF2 reference) {
        float baseX = ctx.pointX;
        float baseY = ctx.pointY;
        float[] deltas = this.deltas.computeDeltas(baseX, baseY, targetX, targetY);
        MarginRect margins = PathAlignmentFactory
                .createDefaultAlignment(style)
                .withOffset(deltas[0], deltas[1]);

        float dx = -margins.left * ctx.offsetDistance;
        float dy = -margins.top * ctx.offsetDistance;
        float refX = reference.getX();
        float refY = reference.getY();

        return new PointF2(
                rotatedX(baseX, dx, dy, refX, refY),
                rotatedY(baseY, dx, dy, refX, refY));
    }

    /**
     * Intersects the segment with the circle of radius limit centred on the anchor. The first root
     * that lies on the segment within 0.01 wins; it is stored in ctx.intersection, and the signed
     * angle from the end-point vector to it is returned. It returns 0 when there is no real root
     * or no root on the segment.
     */
    protected float computeIntersectionAngle(ShapeState ctx, float startX, float startY, float endX, float endY) {
        Line baseline = new Line(new PointF2(startX, startY), new PointF2(endX, endY));
        Segment segment = new Segment(startX, startY, endX, endY);
        double centerX = ctx.pointX;
        double centerY = ctx.pointY;
        double radius = ctx.limit;

        // With x fixed at endX this solves y² - 2·cy·y + cy² + (x - cx)² - r² = 0. Example: centre
        // at the origin, r 5, x 3 give y² - 16 = 0, so y = ±4.
        if (baseline.isVertical()) {
            double x = endX;
            double c = centerY * centerY + x * x - 2.0 * x * centerX + centerX * centerX - radius * radius;
            double[] roots = Geometry.solveQuadratic(1.0, -2.0 * centerY, c);
            if (roots == null) {
                return 0.0f;
            }

            double px1 = endX;
            double py1 = roots[0];
            if (segment.containsPoint(new PointF2((float) px1, (float) py1), 0.01f)) {
                ctx.intersection = new PointF2((float) px1, (float) py1);
                return Geometry.angleBetween((float) (endX - centerX),
                        (float) (endY - centerY),
                        (float) (px1 - centerX),
                        (float) (py1 - centerY));
            }

            // A single (double) root means the line only touches the circle, so there is no second
            // point to try.
            if (roots.length < 2) {
                return 0.0f;
            }

            double px2 = endX;
            double py2 = roots[1];
            if (segment.containsPoint(new PointF2((float) px2, (float) py2), 0.01f)) {
                ctx.intersection = new PointF2((float) px2, (float) py2);
                return Geometry.angleBetween((float) (endX - centerX),
                        (float) (endY - centerY),
                        (float) (px2 - centerX),
                        (float) (py2 - centerY));
            }

            return 0.0f;
        }

        // The line is y = m·x + k with k = -C/B, and dx here holds k - centreY. Substituting gives
        // (1+m²)x² + (2m·dx - 2cx)x + cx² + dx² - r² = 0. Example: y = 3, centre at the origin, r
        // 5 give x² - 16 = 0, so x = ±4.
        double m = -baseline.coefA / baseline.coefB;
        double dx = -baseline.coefC / baseline.coefB - centerY;
        double a = 1.0 + m * m;
        double b = 2.0 * m * dx - 2.0 * centerX;
        double c = centerX * centerX + dx * dx - radius * radius;
        double[] roots = Geometry.solveQuadratic(a, b, c);
        if (roots == null) {
            return 0.0f;
        }

        double px1 = roots[0];
        double py1 = baseline.yAt((float) px1);
        if (segment.containsPoint(new PointF2((float) px1, (float) py1), 0.01f)) {
            ctx.intersection = new PointF2((float) px1, (float) py1);
            return Geometry.angleBetween((float) (endX - centerX),
                    (float) (endY - centerY),
                    (float) (px1 - centerX),
                    (float) (py1 - centerY));
        }

        if (roots.length < 2) {
            return 0.0f;
        }

        double px2 = roots[1];
        double py2 = baseline.yAt((float) px2);
        if (segment.containsPoint(new PointF2((float) px2, (float) py2), 0.01f)) {
            ctx.intersection = new PointF2((float) px2, (float) py2);
            return Geometry.angleBetween((float) (endX - centerX),
                    (float) (endY - centerY),
                    (float) (px2 - centerX),
                    (float) (py2 - centerY));
        }

        return 0.0f;
    }

    /**
     * Real part of (dx + i·dy)(px + i·py), added to baseX; rotatedY gives the imaginary part.
     */
    private float rotatedX(float baseX, float dx, float dy, float px, float py) {
        return baseX + px * dx - py * dy;
    }

    private float rotatedY(float baseY, float dx, float dy, float px, float py) {
        return baseY + px * dy + py * dx;
    }

    @Override
    protected void handleLineTo(OneBppIndexedSource ctx) {
        handleLineSegment((TCtx) ctx);
    }

    @Override
    protected void handleCubicTo(OneBppIndexedSource ctx) {
        handleCubicSegment((TCtx) ctx);
    }

    @Override
    protected void handleQuadTo(OneBppIndexedSource ctx) {
        handleQuadSegment((TCtx) ctx);
    }

    @Override
    protected void finish(OneBppIndexedSource ctx) {
        // The start point and tangent are settled only after every item has been handled.
        completePath((TCtx) ctx);
    }

    @Override
    protected OneBppIndexedSource createContext() {
        // Every execute gets its own cloned, flattened shape and a freshly computed limit.
        return buildState();
    }
}
