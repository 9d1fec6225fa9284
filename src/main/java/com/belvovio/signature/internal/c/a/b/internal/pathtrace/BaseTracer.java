/*
 * Supplies the shared machinery for cap tracers: buildState flattens a deep clone of the
 * subclass's source path and splits it through PathBuilder into subpaths and line segments. It
 * takes the lowest crossing of that outline with the y-axis as the trace radius. The Tracer hooks
 * cast the generic context to TCtx and forward to updatePoint, traceSegment and emitPoint, so a
 * subclass supplies only the source path, a fresh context and the per-segment rule. emitPoint
 * finally prepends a moveTo at the origin, pulled towards the first traced point or the stored
 * circle crossing.
 */
package com.belvovio.signature.internal.c.a.b.internal.pathtrace;

import com.belvovio.signature.internal.linecap2.LineEndFactory;
import com.belvovio.signature.internal.c.a.b.internal.gradient.CustomLineCap2;
import com.belvovio.signature.internal.graphics.engine.core.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathEmitter;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.StrokeParams;
import com.belvovio.signature.internal.graphics.engine.core.internal.primitives.PointF2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.PathItem;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineEquation;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;

import java.util.Iterator;
import java.util.List;

abstract class BaseTracer<TCtx extends TraceState> extends Tracer {
    protected final CustomLineCap2 lineCap;

    protected BaseTracer(StrokeParams styleParams, CustomLineCap2 capParams) {
        super(styleParams);
        this.lineCap = capParams;
    }

    /**
     * Line width times cap scale; when it reaches the style's width limit, buildState doubles the
     * step length.
     */
    protected float getTolerance() {
        return style.getLineWidth() * lineCap.getCapScale();
    }

    protected abstract GraphicsPath2 getSourcePath();

    protected abstract TCtx newContext();

    /**
     * Flattening runs on the clone before collectPath, so curves reach PathBuilder as straight
     * segments.
     */
    protected TCtx buildState() {
        TCtx ctx = newContext();
        ctx.sourcePath = (GraphicsPath2) getSourcePath().deepClone();
        ctx.sourcePath.flatten();
        collectPath(ctx);
        float nearestDistance = findNearestDistance(ctx);

        // Example: a lowest crossing at y = -3 gives baseOffset -3 and, with device scale 2 and
        // scale 1.5, radius 3 * 2 * 1.5 = 9.
        ctx.baseOffset = -nearestDistance;
        float scale = getScale();
        ctx.radius = nearestDistance * this.device.getScale() * scale;
        // The step starts at the scale, e.g. 2, and becomes 4 when the tolerance reaches the width
        // limit.
        float stepLength = scale;
        if (getTolerance() >= style.getWidthLimit()) {
            stepLength += stepLength;
        }
        ctx.stepLength = stepLength;
        return ctx;
    }

    /**
     * Non-positive cap scales fall back to 1, so a scale of 0 or -3 never zeroes or flips the
     * radius, step or threshold.
     */
    protected float getScale() {
        float result = lineCap.getCapScale();
        if (result <= 0) result = 1;
        return result;
    }

    /**
     * Base inset in device units, e.g. inset 0.5, device scale 2 and scale 1 give 1.0; a result of
     * zero disables clipping in emitPoint.
     */
    private float getThreshold() {
        float result = getScale();
        return lineCap.getBaseInset() * this.device.getScale() * result;
    }

    /**
     * Runs for every point, traced or not; once beyondRadius is set it stays set here, and a
     * radius of 0 disables the check.
     */
    protected void updatePoint(TCtx ctx, float x, float y) {
        ctx.lastX = x;
        ctx.lastY = y;
        if ((ctx.beyondRadius == false) && (ctx.radius != 0.0f))
            if (GeometryUtil.distance(ctx.originX, ctx.originY, x, y) > ctx.radius)
                ctx.beyondRadius = true;
    }

    protected boolean accepts(TCtx ctx) {
        return true;
    }

    protected void emitPoint(TCtx ctx) {
        // Direction is taken before clipping, because clipPoint may remove the item it was read
        // from.
        computeDirection(ctx);
        PointF2 newPoint = new PointF2(ctx.originX, ctx.originY);
        float epsilon = getThreshold();
        if ((epsilon != 0.0d) && accepts(ctx)) {
            // Without a circle crossing, the start is pulled towards the end of the first item,
            // which may then be dropped; with one, it is pulled towards the crossing and no item
            // is removed.
            if (ctx.intersection == null) {
                Iterator<PathItem> iterator = ctx.items.forwardItems();
                if (iterator.hasNext()) {
                    PointF2 endPoint = iterator.next().getEndPoint();
                    newPoint = clipPoint(epsilon, newPoint, endPoint, iterator);
                }
            } else {
                newPoint = clipPoint(epsilon, newPoint, ctx.intersection, null);
            }
        }
        ctx.items.addFirst(PathItem.moveTo(newPoint.getX(), newPoint.getY()));
    }

    /**
     * Unit vector from the origin to the end of the first item; ctx.direction is left unchanged
     * when there are no items.
     */
    private void computeDirection(TCtx ctx) {
        Iterator<PathItem> iterator = ctx.items.forwardItems();
        if (iterator.hasNext()) {
            PointF2 endPoint = iterator.next().getEndPoint();
            float[] direction = PathSource.unitVector(ctx.originX, ctx.originY, endPoint.getX(), endPoint.getY());
            ctx.direction = new PointF2(direction[0], direction[1]);
        }
    }

    // Moves the point towards refPoint; drops the reference item when it lies within epsilon.
    private PointF2 clipPoint(float epsilon, PointF2 newPoint, PointF2 refPoint, Iterator<PathItem> iterator) {
        LineEquation equation = new LineEquation(newPoint, refPoint);
        PointF2 clipped = GeometryUtil.moveTowards(equation, newPoint, refPoint, epsilon);
        // Removal needs a positive epsilon, an iterator and a reference point no further than
        // epsilon away, e.g. epsilon 1 and a reference 0.5 away drops the item last returned by
        // next.
        if (epsilon > 0.0f) {
            if ((epsilon >= GeometryUtil.pointDistance(newPoint, refPoint)) && (iterator != null))
                iterator.remove();
        }
        return clipped;
    }

    protected abstract void traceSegment(TCtx ctx);

    protected final void onStart(TCtx ctx) {}

    protected final void onEnd(TCtx ctx) {}

    private void collectPath(TraceState ctx) {
        PathBuilder builder = new PathBuilder();
        PathEmitter.emitPaths(ctx.sourcePath, builder);
        ctx.paths = builder.getPaths();
        ctx.segments = builder.getSegments();
        ctx.closedFlags = builder.getClosedFlags();
    }

    // Lowest crossing of the outline (including the joins between sub-paths) with the y-axis.
    private float findNearestDistance(TraceState ctx) {
        LineEquation line = new LineEquation(new PointF2(0.0f, 0.0f), new PointF2(0.0f, 1.0f));
        // Starting at 0 means only crossings below the x-axis count, and with none the result is
        // 0. Example: a segment from (-1,-3) to (1,-3) meets the axis at (0,-3) within the 0.01
        // tolerance, so 3 is returned.
        float minDistance = 0.0f;
        for (int i = 0; i < ctx.segments.size(); i++) {
            List<LineSegment2> segmentList = ctx.segments.get(i);
            for (LineSegment2 segment : segmentList) {
                LineEquation segmentLine = new LineEquation(segment.getStart(), segment.getEnd());
                PointF2 point = line.intersect(segmentLine);
                if ((point != null) && GeometryUtil.isValidPoint(point)) {
                    if (point.getY() < minDistance) {
                        if (segment.containsPoint(point, 0.01f)) {
                            minDistance = point.getY();
                            // Records whether the subpath holding the lowest crossing is closed; a
                            // lower crossing on a transition sets it back to false.
                            ctx.closesAtStart = ctx.closedFlags.get(i) == true;
                        }
                    }
                }
            }
            // Consecutive subpaths are joined by a segment from the previous one's last end to
            // this one's first start, so gaps between subpaths are also tested.
            if (i > 0) {
                List<LineSegment2> previous = ctx.segments.get(i - 1);
                if (!previous.isEmpty() && !segmentList.isEmpty()) {
                    LineSegment2 lastSegment = previous.get(previous.size() - 1);
                    LineSegment2 firstSegment = segmentList.get(0);
                    LineSegment2 transition = new LineSegment2(lastSegment.getEnd(), firstSegment.getStart());
                    LineEquation transLine = new LineEquation(transition.getStart(), transition.getEnd());
                    PointF2 point = line.intersect(transLine);
                    if ((point != null) && GeometryUtil.isValidPoint(point)) {
                        if (point.getY() < minDistance) {
                            if (transition.containsPoint(point, 0.01f)) {
                                minDistance = point.getY();
                                ctx.closesAtStart = false;
                            }
                        }
                    }
                }
            }
        }
        return Math.abs(minDistance);
    }

    /**
     * Maps the unit direction from the origin towards (nextX, nextY) through the style's line end
     * and turns the negated box left and top, times stepLength, into a pair. basePoint is then
     * rotated and scaled by that pair and moved to the origin; e.g. a pair of (1, 0) yields the
     * origin plus basePoint.
     */
    protected PointF2 computeOffset(TraceState ctx, float nextX, float nextY, PointF2 basePoint) {
        float baseX = ctx.originX;
        float baseY = ctx.originY;
        float[] direction = PathSource.unitVector(baseX, baseY, nextX, nextY);
        Rect2 box = LineEndFactory.create(style).mapVector(direction[0], direction[1]);
        float stepX = -box.left * ctx.stepLength;
        float stepY = -box.top * ctx.stepLength;
        float resultX = rotateX(baseX, stepX, stepY, basePoint.getX(), basePoint.getY());
        float resultY = rotateY(baseY, stepX, stepY, basePoint.getX(), basePoint.getY());
        return new PointF2(resultX, resultY);
    }

    /**
     * With (cos, sin) = (a, b) the point turns by atan2(b, a) and grows by sqrt(a*a + b*b), since
     * the pair need not have unit length.
     */
    private float rotateX(float x, float cos, float sin, float px, float py) {
        return x + (px * cos) - (py * sin);
    }

    private float rotateY(float y, float cos, float sin, float px, float py) {
        return y + (px * sin) + (py * cos);
    }

    // Intersects the segment with the circle of ctx.radius around the origin; returns the angle
    // between the segment end and the intersection, or 0 if there is none on the segment.
    protected float intersectArc(TraceState ctx, float x1, float y1, float x2, float y2) {
        LineEquation line = new LineEquation(new PointF2(x1, y1), new PointF2(x2, y2));
        LineSegment2 segment = new LineSegment2(x1, y1, x2, y2);
        double px = ctx.originX;
        double py = ctx.originY;
        double radius = ctx.radius;
        // A vertical line is fixed at x = x2; substituting into (x - px)^2 + (y - py)^2 = r^2
        // gives y^2 - 2*py*y + py^2 + (x2 - px)^2 - r^2 = 0.
        if (line.isVertical()) {
            double lineX = x2;
            double aCoef = 1;
            double bCoef = -2 * py;
            double cCoef = (py * py) + (lineX * lineX)
                - (2 * lineX * px)
                + (px * px)
                - (radius * radius);
            double[] roots = GeometryUtil.solveQuadratic(aCoef, bCoef, cCoef);
            if (roots == null)
                return 0;
            // The first root that lies on the segment wins and is stored as ctx.intersection; the
            // second is tried only if the solver returned two.
            double yCandidate = roots[0];
            if (segment.containsPoint(new PointF2((float) lineX, (float) yCandidate), 0.01f)) {
                ctx.intersection = new PointF2((float) lineX, (float) yCandidate);
                return GeometryUtil.angleBetween((float) (x2 - px), (float) (y2 - py),
                    (float) (lineX - px), (float) (yCandidate - py));
            }
            if (roots.length < 2)
                return 0;
            yCandidate = roots[1];
            if (segment.containsPoint(new PointF2((float) lineX, (float) yCandidate), 0.01f)) {
                ctx.intersection = new PointF2((float) lineX, (float) yCandidate);
                return GeometryUtil.angleBetween((float) (x2 - px), (float) (y2 - py),
                    (float) (lineX - px), (float) (yCandidate - py));
            }
            return 0;
        }
        double x3;
        // Rewriting coefA*x + coefB*y + coefC = 0 as y - py = slope*x + yIntercept turns the
        // circle equation into (1 + slope^2)x^2 + (2*slope*yIntercept - 2*px)x + px^2 +
        // yIntercept^2 - r^2 = 0.
        double slope = -line.coefA / line.coefB;
        double yIntercept = (-line.coefC / line.coefB) - py;
        double aQuad = 1 + (slope * slope);
        double bQuad = (2 * slope * yIntercept) - (2 * px);
        double cQuad = (px * px) + (yIntercept * yIntercept) - (radius * radius);
        double[] xRoots = GeometryUtil.solveQuadratic(aQuad, bQuad, cQuad);
        if (xRoots == null)
            return 0;
        x3 = xRoots[0];
        double yCandidate = line.yAt((float) x3);
        // Example: origin (0,0), radius 5 and segment (0,0)-(6,8) give x = 3 or -3; (3,4) lies on
        // the segment and becomes the intersection.
        if (segment.containsPoint(new PointF2((float) x3, (float) yCandidate), 0.01f)) {
            ctx.intersection = new PointF2((float) x3, (float) yCandidate);
            return GeometryUtil.angleBetween((float) (x2 - px), (float) (y2 - py),
                (float) (x3 - px), (float) (yCandidate - py));
        }
        if (xRoots.length < 2)
            return 0;
        x3 = xRoots[1];
        yCandidate = line.yAt((float) x3);
        if (segment.containsPoint(new PointF2((float) x3, (float) yCandidate), 0.01f)) {
            ctx.intersection = new PointF2((float) x3, (float) yCandidate);
            return GeometryUtil.angleBetween((float) (x2 - px), (float) (y2 - py),
                (float) (x3 - px), (float) (yCandidate - py));
        }
        return 0;
    }

    /**
     * The casts hold for contexts made by createState, which builds a TCtx through newContext.
     */
    @Override
    protected void recordPoint(TraceContext ctx, float x, float y) {
        updatePoint((TCtx) (TraceState) ctx, x, y);
    }

    @Override
    protected void finishTrace(TraceContext ctx) {
        emitPoint((TCtx) (TraceState) ctx);
    }

    @Override
    protected void endTrace(TraceContext ctx) {
        onEnd((TCtx) (TraceState) ctx);
    }

    @Override
    protected void beginTrace(TraceContext ctx) {
        onStart((TCtx) (TraceState) ctx);
    }

    @Override
    protected void processSegment(TraceContext ctx) {
        traceSegment((TCtx) (TraceState) ctx);
    }

    @Override
    protected TraceContext createState() {
        return buildState();
    }
}
