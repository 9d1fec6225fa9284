/*
 * Drives a per-walk context through a PathData. createContext builds the context; each item's
 * coords are stored, and the item is dispatched by type code to moveTo, lineTo, quadTo or cubicTo.
 * finish runs once at the end. After context.done is set, each later item is appended to
 * context.output unchanged. The bisection helpers find curve parameters at a given distance from a
 * point for subclasses.
 */
package com.belvovio.signature.internal.c.a.i.internal.outline;

import com.belvovio.signature.internal.c.a.i.internal.geometry.Geometry;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.path.PathData;
import com.belvovio.signature.internal.c.a.i.internal.path.PathItem;
import com.belvovio.signature.internal.stroke.PenSettings;
import com.belvovio.signature.internal.c.a.i.internal.vector.PointMapper;

import java.util.Iterator;

/**
 * Iterates over an input path and feeds it to a target path.
 */
abstract class PathWalker<TCtx extends PathState> implements PathExecutor {
	/**
	 * Tolerance for point-on-segment tests and the interval width at which the bisections stop.
	 */
	protected static final float epsilon = 0.01f;
	protected static final float stepSize = 0.01f;
	protected static final float fineEpsilon = 0.0001f;
	/**
	 * Distance tolerance at which the bisections accept a parameter.
	 */
	protected static final float coarseEpsilon = 0.01f;

	protected final PenSettings source;
	protected final Pen2 settings;
	protected final PointMapper transform;

	protected PathWalker(PenSettings source) {
		this.source = source;
		this.settings = source.getSettings();

		// One PointMapper per walker, which subclasses use to map points.
		this.transform = new PointMapper();
	}

	@Override
	public Result walk(PathData path) {
		TCtx context = createContext();

		Iterator<PathItem> iterator = path.iterator();

		while (iterator.hasNext()) {
			PathItem item = iterator.next();

			if (context.done) {
				context.output.append(item);

				continue;
			}

			context.coords = item.getCoords();

			// Unlisted type codes are skipped without effect.
			switch (item.getType()) {
				case 2:
					moveTo(context);
					break;
				case 4:
					lineTo(context);
					break;
				case 6:
					quadTo(context);
					break;
				case 8:
					cubicTo(context);
					break;
				// The item with code 10 is not copied itself; only the items after it are.
				case 10:
					// the remaining items are copied unchanged
					context.done = true;
					break;
			}
		}

		finish(context);

		return buildResult(context);
	}

	protected abstract TCtx createContext();

	private Result buildResult(TCtx context) {
		Result result = new Result();
		result.path = context.output;
		result.startCap = context.startCap;
		result.startPoint = new FloatPoint(context.startX, context.startY);
		result.lastPoint = context.lastPoint;

		return result;
	}

	protected void moveTo(TCtx context) {
		context.startX = context.coords[0];
		context.startY = context.coords[1];

		setPoint(context, context.coords[0], context.coords[1]);
	}

	protected abstract void lineTo(TCtx context);

	protected abstract void quadTo(TCtx context);

	protected abstract void cubicTo(TCtx context);

	protected void finish(TCtx ctx) {
	}

	protected void setPoint(TCtx context, float x, float y) {
		context.curX = x;
		context.curY = y;
	}

	protected FloatPoint intersectCircle(float cx, float cy, float radius, float x1, float y1, float x2, float y2) {
		FloatPoint[] points = Geometry.circleIntersections(cx, cy, radius, x1, y1, x2, y2);

		if (points.length == 1) {
			return points[0];
		}

		// pick the intersection closest to the last point
		double dst1 = Geometry.distance(points[0].getX(), points[0].getY(), x2, y2);
		double dst2 = Geometry.distance(points[1].getX(), points[1].getY(), x2, y2);

		// Ties go to the second point.
		return dst1 < dst2 ? points[0] : points[1];
	}

	protected float bisectParameter(float target, float px, float py, float x1, float y1, float cx, float cy, float x2, float y2) {
		float leftT = 0;
		float rightT = 1;
		float result;

		// Halves [0, 1] on the assumption that distance grows with t. It stops within 0.01 of the
		// target or once the interval is under 0.01, after at most seven curve evaluations, since
		// 2^-7 < 0.01.
		for (; ; ) {
			result = (leftT + rightT) / 2;

			if (Math.abs(leftT - rightT) < epsilon) {
				break;
			}

			FloatPoint pt = Geometry.quadPoint(result, x1, y1, cx, cy, x2, y2);
			double distance = Geometry.distance(px, py, pt.getX(), pt.getY());

			if (Math.abs(distance - target) < coarseEpsilon) {
				break;
			} else if (distance < target) {
				leftT = result;
			} else {
				rightT = result;
			}
		}

		return
			result;
	}

	protected float bisectParameterRange(float target, float px, float py, float x1, float y1, float c1x, float c1y, float c2x, float c2y, float x2, float y2) {
		float step = 0.1f;
		float rightT = 1;
		float leftT;

		// coarse search for the first step that reaches the target distance
		for (leftT = 0; leftT < 1 - step / 2; leftT += step) {
			rightT = leftT + step;

			FloatPoint pt = Geometry.cubicPoint(rightT, x1, y1, c1x, c1y, c2x, c2y, x2, y2);

			if (Geometry.distance(px, py, pt.getX(), pt.getY()) >= target) {
				break;
			}
		}

		// If no step reaches the target, both bounds end near 1, so the result is about 1.
		float result;

		// Bisects the bracketed 0.1 interval, which falls below epsilon after four halvings.
		for (; ; ) {
			result = (leftT + rightT) / 2;

			if (Math.abs(leftT - rightT) < epsilon) {
				break;
			}

			FloatPoint pt = Geometry.cubicPoint(result, x1, y1, c1x, c1y, c2x, c2y, x2, y2);
			double distance = Geometry.distance(px, py, pt.getX(), pt.getY());

			if (Math.abs(distance - target) < coarseEpsilon) {
				break;
			} else if (distance < target) {
				leftT = result;
			} else {
				rightT = result;
			}
		}

		return
			result;
	}
}
