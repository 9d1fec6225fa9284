/*
 * Shared machinery for walkers that cut a cap's reach off the start of a path. initContext
 * flattens a copy of the cap outline and records its sub-paths and straight segments. It then
 * derives limit, startOffset and scale from how far that outline reaches down the y axis. During
 * the walk, subclasses handle line items, and trackPoint marks the context done once a point
 * passes limit from the start. finishPath then sets lastPoint, pulls the start point toward the
 * first output point or the recorded circle intersection, and prepends a moveTo there.
 */
package com.belvovio.signature.internal.c.a.i.internal.outline;

import com.belvovio.signature.internal.c.a.i.internal.pathTransforms.PathTransforms;
import com.belvovio.signature.internal.c.a.i.internal.geometry.Geometry;
import com.belvovio.signature.internal.c.a.i.internal.geometry.Line;
import com.belvovio.signature.internal.c.a.i.internal.geometry.Segment;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.LineEnd;
import com.belvovio.signature.internal.c.a.i.internal.path.PathItem;
import com.belvovio.signature.internal.stroke.PathReplayer;
import com.belvovio.signature.internal.stroke.PenSettings;
import com.belvovio.signature.internal.c.a.i.internal.vector.Direction;

import java.util.Iterator;
import java.util.List;

abstract class CurveWalker<TCtx extends ShapeState> extends PathWalker {
	protected final LineEnd pathSource;

	protected CurveWalker(PenSettings source, LineEnd pathSource) {
		super(source);
		this.pathSource = pathSource;
	}

	protected float getScale() {
		return source.getOriginalWidth() * pathSource.getScale();
	}

	protected abstract GraphicsPath2 getBasePath();

	protected abstract TCtx newContext();

	protected TCtx initContext() {
		TCtx ctx = newContext();

		// The base path is deep-cloned so that flattening changes the copy, not the path that
		// getBasePath returns.
		ctx.basePath = (GraphicsPath2) getBasePath().deepClone();
		ctx.basePath.flattenDefault();

		recordPath(ctx);

		float mt = findClosestDistance(ctx);

		ctx.startOffset = -mt;

		float width = getStrokeWidth();
		// Example: a reach of 5, multiplier 2 and a non-positive cap scale (width 1) give limit
		// 10.
		ctx.limit = mt * settings.getMultiplier() * width;

		float w = width;
		// scale is the stroke width, doubled once the scaled original width reaches the pen's
		// minimum width; computeEndpoint multiplies by it.
		if (getScale() >= source.getMinWidth()) {
			w *= 2;
		}

		ctx.scale = w;

		return ctx;
	}

	protected float getStrokeWidth() {
		float w = pathSource.getScale();

		if (w <= 0) {
			w = 1;
		}

		return w;
	}

	private float getTolerance() {
		float w = getStrokeWidth();

		return pathSource.getWidth20() * settings.getMultiplier() * w;
	}

	protected void trackPoint(TCtx context, float x, float y) {
		context.curX = x;
		context.curY = y;

		// stop once the walk leaves the cap's reach
		if (!context.done && context.limit != 0) {
			// With limit 0 this check is skipped, so only subclasses can end the walk.
			double d = Geometry.distance(context.startX, context.startY, x, y);

			if (d > context.limit) {
				context.done = true;
			}
		}
	}

	protected boolean isEnabled(TCtx context) {
		return true;
	}

	protected void finishPath(TCtx ctx) {
		// Runs first so that lastPoint uses the first output item before intersectAndTrim may
		// remove it.
		transformStart(ctx);

		FloatPoint endPoint = new FloatPoint(ctx.startX, ctx.startY);

		float tolerance = getTolerance();

		// A zero tolerance disables trimming; a negative one still moves the start point but never
		// removes an item.
		if (tolerance != 0 && isEnabled(ctx)) {
			// Without a circle intersection, the target is the first output item's end, and that
			// item may be dropped; with an intersection, the intersection is the target and
			// nothing is removed.
			if (ctx.intersection == null) {
				Iterator<PathItem> iter = ctx.output.iterator();

				if (iter.hasNext()) {
					endPoint = intersectAndTrim(tolerance, endPoint, iter.next().getEndPoint(), iter);
				}
			} else {
				endPoint = intersectAndTrim(tolerance, endPoint, ctx.intersection, null);
			}
		}
		ctx.output.prepend(PathItem.moveTo(endPoint.getX(), endPoint.getY()));
	}

	private void transformStart(TCtx ctx) {
		Iterator<PathItem> iter = ctx.output.iterator();

		if (!iter.hasNext()) {
			return;
		}

		FloatPoint nextPoint = iter.next().getEndPoint();

		float[] p = transform.transformPoint(ctx.startX, ctx.startY, nextPoint.getX(), nextPoint.getY());

		ctx.lastPoint = new FloatPoint(p[0], p[1]);
	}

	private FloatPoint intersectAndTrim(float tolerance, FloatPoint startPoint, FloatPoint nextPoint, Iterator<PathItem> iter) {
		FloatPoint endPoint = Geometry.segmentPoint(new Line(startPoint, nextPoint), startPoint, nextPoint, tolerance);

		// iter.remove drops the item last returned by iter.next, which is the first output item,
		// when the tolerance covers its whole length; for example, tolerance 3 removes an item
		// ending 2 units from the start.
		if (tolerance > 0 && tolerance >= Geometry.pointDistance(startPoint, nextPoint) && iter != null) {
			iter.remove();
		}

		return endPoint;
	}

	protected abstract void processSegment(TCtx ctx);

	/**
	 * Curve items are ignored: they neither append output nor move curX/curY, so they cannot set
	 * done.
	 */
	protected final void processQuad(TCtx ctx) {
	}

	protected final void processCubic(TCtx ctx) {
	}

	private void recordPath(ShapeState ctx) {
		PathRecorder recorder = new PathRecorder();

		PathReplayer.emitShape(ctx.basePath, recorder);

		ctx.paths = recorder.toPaths();
		ctx.segments = recorder.getSegments();
		ctx.closedFlags = recorder.getClosedFlags();
	}

	private float findClosestDistance(ShapeState ctx) {
		float result = 0;

		// top is the y axis (x = 0); each segment's line is intersected with it, and only hits
		// lying on the segment within epsilon count.
		Line top = new Line(new FloatPoint(0, 0), new FloatPoint(0, 1));

		int count = ctx.segments.size();

		for (int i = 0; i < count; i++) {
			List<Segment> segs = ctx.segments.get(i);

			for (Segment seg : segs) {
				Line bottom = new Line(seg.getStart(), seg.getEnd());

				FloatPoint pt = top.intersect(bottom);

				if (pt == null || !Geometry.isValid(pt)) {
					continue;
				}

				// result starts at 0, so only crossings below the origin count and the lowest
				// wins: hits at y = -2 and y = -5 give a reach of 5, and no qualifying hit gives
				// 0.
				if (pt.getY() < result) {
					if (seg.containsPoint(pt, epsilon)) {
						result = pt.getY();

						// A hit on a segment takes closedStart from its sub-path's flag, while a
						// hit on a gap clears it.
						ctx.closedStart = ctx.closedFlags.get(i);
					}
				}
			}

			if (i <= 0) {
				continue;
			}

			List<Segment> prevSegs = ctx.segments.get(i - 1);

			if (prevSegs.isEmpty() || segs.isEmpty()) {
				continue;
			}

			// the gap between the previous sub-path's end and this one's start
			Segment seg1 = prevSegs.get(prevSegs.size() - 1);
			Segment seg2 = segs.get(0);
			Segment seg = new Segment(seg1.getEnd(), seg2.getStart());

			Line bottom = new Line(seg.getStart(), seg.getEnd());

			FloatPoint pt = top.intersect(bottom);
			if (pt == null || !Geometry.isValid(pt)) {
				continue;
			}

			if (pt.getY() < result) {
				if (seg.containsPoint(pt, epsilon)) {
					result = pt.getY();

					ctx.closedStart = false;
				}
			}
		}

		return Math.abs(result);
	}

	protected FloatPoint computeEndpoint(ShapeState ctx, float toX, float toY, FloatPoint point) {
		float startX = ctx.startX;
		float startY = ctx.startY;

		float[] p = transform.transformPoint(startX, startY, toX, toY);

		Direction dir = PathTransforms.createDefaultDecoration(source).orientTo(p[0], p[1]);

		float dx = -dir.dx * ctx.scale;
		float dy = -dir.dy * ctx.scale;

		// Treats (dx, dy) as a complex factor, so point (x, y) maps to start + (x·dx − y·dy, x·dy
		// + y·dx); for example, direction (1, 0) with scale 2 maps (1, 0) to (startX − 2, startY).
		return new FloatPoint(
			rotateX(startX, dx, dy, point.getX(), point.getY()),
			rotateY(startY, dx, dy, point.getX(), point.getY()));
	}

	private float rotateX(float startX, float dx, float dy, float x, float y) {
		return startX +
			x * dx -
			y * dy;
	}

	private float rotateY(float startY, float dx, float dy, float x, float y) {
		return startY +
			x * dy +
			y * dx;
	}

	protected float computeArcSweep(ShapeState ctx, float endX, float endY, float x3, float y3) {
		// Intersects the circle of radius limit around the start with the line through both
		// points. The first root lying on the segment is stored in ctx.intersection, and the
		// method returns its angle from the segment end as seen from the start. Otherwise it
		// returns 0.
		Line from = new Line(new FloatPoint(endX, endY), new FloatPoint(x3, y3));
		Segment seg = new Segment(endX, endY, x3, y3);
		double ax = ctx.startX;
		double ay = ctx.startY;
		double limit = ctx.limit;

		if (from.isVertical()) {
			// With x fixed, y² − 2·ay·y + (ay² + (x − ax)² − limit²) = 0. For example, start (0,
			// 0), limit 5 and segment (3, 0)–(3, 10) give y = ±4, and only (3, 4) lies on the
			// segment.
			double x = x3;

			double C = ay * ay + x * x - 2 * x * ax + ax * ax - limit * limit;
			double B = -2 * ay;
			double A = 1;

			double[] ys = Geometry.solveQuadratic(A, B, C);

			if (ys == null) {
				return 0;
			}

			double y = ys[0];

			if (seg.containsPoint(new FloatPoint((float) x, (float) y), epsilon)) {
				ctx.intersection = new FloatPoint((float) x, (float) y);

				return Geometry.angleBetween(
					(float) (x3 - ax),
					(float) (y3 - ay),
					(float) (x - ax),
					(float) (y - ay));
			} else if (ys.length < 2) {
				return 0;
			}

			y = ys[1];

			if (seg.containsPoint(new FloatPoint((float) x, (float) y), epsilon)) {
				ctx.intersection = new FloatPoint((float) x, (float) y);

				return Geometry.angleBetween(
					(float) (x3 - ax),
					(float) (y3 - ay),
					(float) (x - ax),
					(float) (y - ay));
			} else {
				return 0;
			}
		} else {
			// Treats the line as coefA·x + coefB·y + coefC = 0, so y = k·x + b; shifting b by ay
			// turns the circle equation into a quadratic in x.
			double k = -from.coefA / from.coefB;
			double b = -from.coefC / from.coefB;

			b -= ay;

			double C = b * b + ax * ax - limit * limit;
			double B = 2 * k * b - 2 * ax;
			double A = 1 + k * k;

			double[] xs = Geometry.solveQuadratic(A, B, C);

			if (xs == null) {
				return 0;
			}

			double x = xs[0];
			double y = from.yAt((float) x);

			if (seg.containsPoint(new FloatPoint((float) x, (float) y), epsilon)) {
				ctx.intersection = new FloatPoint((float) x, (float) y);

				return Geometry.angleBetween(
					(float) (x3 - ax),
					(float) (y3 - ay),
					(float) (x - ax),
					(float) (y - ay));
			} else if (xs.length < 2) {
				return 0;
			}

			x = xs[1];
			y = from.yAt((float) x);

			if (seg.containsPoint(new FloatPoint((float) x, (float) y), epsilon)) {
				ctx.intersection = new FloatPoint((float) x, (float) y);

				return Geometry.angleBetween(
					(float) (x3 - ax),
					(float) (y3 - ay),
					(float) (x - ax),
					(float) (y - ay));
			} else {
				return 0;
			}
		}
	}

	@Override
	protected void setPoint(PathState context, float x, float y) {
		trackPoint((TCtx) context, x, y);
	}

	@Override
	protected void finish(PathState context) {
		finishPath((TCtx) context);
	}

	@Override
	protected void cubicTo(PathState context) {
		processCubic((TCtx) context);
	}

	@Override
	protected void quadTo(PathState context) {
		processQuad((TCtx) context);
	}

	@Override
	protected void lineTo(PathState context) {
		processSegment((TCtx) context);
	}

	@Override
	protected PathState createContext() {
		return initContext();
	}
}
