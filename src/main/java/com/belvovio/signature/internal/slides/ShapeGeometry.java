/*
 * Static float geometry helpers: point offsets, polar placement, running bounding boxes, edge
 * pushes between rectangles, segment–circle crossing and a smooth curve between two points.
 * rectIntersectionPoint builds on computeRectOverlap and offsetPoint, and clipOffsetToRect feeds
 * it a rectangle made from a point and a size. splitCubicBezier derives two control points with
 * the private vector helpers and samples them through cubicBezierPoint. Out values travel through
 * single-element arrays that the caller allocates, and the class keeps no fields.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.compat.core.slides.internal.drawing.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.compat.core.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.core.slides.ms.System.SystemArray;
import com.belvovio.signature.internal.util2.TypeHelper;

class ShapeGeometry {
	/**
	 * Returns the same instance when both offsets are zero, so callers must not count on getting a
	 * new point.
	 */
	public static PointF2 offsetPoint(PointF2 basePoint, float x, float y) {
		return (x == 0 && y == 0) ? basePoint : new PointF2(basePoint.getX() + x, basePoint.getY() + y);
	}

	/**
	 * Each push is inner minus outer. For x, the left delta is kept when positive and then
	 * replaced by the right delta when negative; y does the same with top then bottom. Both
	 * outputs are reset first. Example: inner left 5, right 20 against outer left 0, right 30
	 * gives 5, then -10.
	 */
	public static boolean computeRectOverlap(RectangleF2 innerBounds, RectangleF2 outerBounds, float[] xPush, float[] yPush) {
		yPush[0] = 0f;
		xPush[0] = 0f;

		float leftDelta = innerBounds.getLeft() - outerBounds.getLeft();
		if (leftDelta > 0)
			xPush[0] = leftDelta;

		float rightDelta = innerBounds.getRight() - outerBounds.getRight();
		if (rightDelta < 0)
			xPush[0] = rightDelta;

		float topDelta = innerBounds.getTop() - outerBounds.getTop();
		if (topDelta > 0)
			yPush[0] = topDelta;

		float bottomDelta = innerBounds.getBottom() - outerBounds.getBottom();
		if (bottomDelta < 0)
			yPush[0] = bottomDelta;

		return (xPush[0] != 0 || yPush[0] != 0);
	}

	/**
	 * Degrees become radians reduced modulo 2π; Java's % keeps the sign, which cos and sin absorb.
	 * Example: 90°, radius 10, centre (3,4) gives about (3,14).
	 */
	public static PointF2 polarOffset(double angleDegrees, double radius, PointF2 center) {
		double angleRadians = angleDegrees * 0.017453292519943295 % 6.283185307179586;
		double x = radius * MathUtil.cos(angleRadians) + center.getX();
		double y = radius * MathUtil.sin(angleRadians) + center.getY();
		return new PointF2((float) x, (float) y);
	}

	/**
	 * The arrays' current values join each min and max, so seed them from a real box or with
	 * extreme values; otherwise the seeds become part of the box.
	 */
	public static void clampBounds(PointF2 anchor, float[] minX, float[] minY, float[] maxX, float[] maxY) {
		minX[0] = MathUtil.min(minX[0], anchor.getX());
		maxX[0] = MathUtil.max(maxX[0], anchor.getX());
		minY[0] = MathUtil.min(minY[0], anchor.getY());
		maxY[0] = MathUtil.max(maxY[0], anchor.getY());
	}

	/**
	 * Solves |f + t·d|² = r² for t, with a = d·d, b = 2f·d and c = f·f − r²; a negative
	 * discriminant means the line misses the circle. The result is true only when a root lies in
	 * [0,1], so a segment wholly inside the circle gives false.
	 */
	public static boolean segmentIntersectsCircle(PointF2 segStart, PointF2 segEnd, PointF2 circleCenter, double radius) {
		OffsetPoint d = new OffsetPoint(segEnd.getX() - segStart.getX(), segEnd.getY() - segStart.getY());
		OffsetPoint f = new OffsetPoint(segStart.getX() - circleCenter.getX(), segStart.getY() - circleCenter.getY());

		double a = d.dot(d.copy());
		double b = 2.0 * f.dot(d.copy());
		double c = f.dot(f.copy()) - radius * radius;

		double discriminant = b * b - 4.0 * a * c;
		if (discriminant < 0) {
			return false;
		} else {
			discriminant = MathUtil.sqrt(discriminant);

			double t1 = (-b - discriminant) / (2.0 * a);
			double t2 = (-b + discriminant) / (2.0 * a);

			// Example: (0,0)-(10,0) with centre (5,0) and radius 2 gives a=100, b=-100, c=21 and
			// roots 0.3 and 0.7, so true.
			if (t1 >= 0 && t1 <= 1) {
				return true;
			}
			if (t2 >= 0 && t2 <= 1) {
				return true;
			}

			return false;
		}
	}

	/**
	 * Empty input gives RectangleF2.EMPTY, and a single rectangle comes back as the same instance,
	 * not normalized. Otherwise the extreme edges of all normalized rectangles are kept. Example:
	 * edges 0,0,10,10 and 5,-5,15,5 give (0,-5,15,15).
	 */
	public static RectangleF2 unionRects(RectangleF2[] regions) {
		if (regions.length == 0) {
			return RectangleF2.EMPTY;
		} else if (regions.length == 1) {
			return regions[0];
		} else {
			RectangleF2 normalized = regions[0].normalize();
			float left = normalized.getLeft();
			float right = normalized.getRight();
			float top = normalized.getTop();
			float bottom = normalized.getBottom();

			for (int i = 1; i < regions.length; i++) {
				normalized = regions[i].normalize();
				left = MathUtil.min(normalized.getLeft(), left);
				right = MathUtil.max(normalized.getRight(), right);
				top = MathUtil.min(normalized.getTop(), top);
				bottom = MathUtil.max(normalized.getBottom(), bottom);
			}

			return new RectangleF2(left, top, right - left, bottom - top);
		}
	}

	/**
	 * Turns offsetPoint plus the size into a rectangle and lets rectIntersectionPoint shift its
	 * origin against the normalized rect.
	 */
	public static PointF2 clipOffsetToRect(PointF2 offsetPoint, float width, float height, RectangleF2 rect) {
		return rectIntersectionPoint(new RectangleF2(offsetPoint.getX(), offsetPoint.getY(), width, height),
				rect.normalize());
	}

	// Returns the rectangle's origin, shifted by the push needed to keep it inside the other rectangle.
	public static PointF2 rectIntersectionPoint(RectangleF2 targetRect, RectangleF2 otherRect) {
		PointF2 intersectionPoint = new PointF2(targetRect.getX(), targetRect.getY());
		float unused1 = 0;
		float unused2 = 0;
		float[] xPush = new float[] { 0f };
		float[] yPush = new float[] { 0f };
		// The other rectangle goes in as inner, so each push is other minus target. The origin
		// stays put when there is no push, or when only x is pushed and the rectangles lie fully
		// apart across x or y. Example: target (0,0,10,10) and other (5,0,10,10) give pushes 5 and
		// 0, so the result is (5,0).
		boolean noOverlap = !computeRectOverlap(otherRect.normalize(), targetRect.normalize(), xPush, yPush)
				|| ((xPush[0] != 0 && yPush[0] == 0
						&& (otherRect.getLeft() > targetRect.getRight() || otherRect.getRight() < targetRect.getLeft()))
						|| (yPush[0] == 0 && xPush[0] != 0
								&& (otherRect.getTop() > targetRect.getBottom() || otherRect.getBottom() < targetRect.getTop())));
		float xTwo = xPush[0];
		float yPushValue = yPush[0];

		return noOverlap ? intersectionPoint : offsetPoint(intersectionPoint.copy(), xTwo, yPushValue);
	}

	// Samples 11 points of a cubic curve from point1 to point2, with control points derived from the neighbours.
	public static PointF2[] splitCubicBezier(PointF2 startPoint, PointF2 point1, PointF2 point2, PointF2 endPoint) {
		double distanceBetweenPoints = pointDistance(point1.copy(), point2.copy());
		double curveLength = pointDistance(startPoint.copy(), point2.copy());
		double remainingDistance = pointDistance(point1.copy(), endPoint.copy());
		PointF2 originalPoint1 = point1.copy();
		PointF2 originalPoint2 = new PointF2();
		PointF2 calculatedPoint1 = new PointF2();
		PointF2 calculatedPoint2 = new PointF2();
		float specifiedRatio;
		float reducedRatio;
		// The first handle is point1 plus (point2 − startPoint)·ratio, and the second is point2
		// plus (point1 − endPoint)·ratio. When both outer spans are under three times the segment,
		// the ratio is 1/3, or 1/6 where the end points coincide. Example: x = 0, 10, 20, 30 gives
		// handles at about 16.67 and 13.33.
		if (curveLength / 6.0 < distanceBetweenPoints / 2.0 && remainingDistance / 6.0 < distanceBetweenPoints / 2.0) {
			specifiedRatio = PointF2.areEqual(startPoint, point1) ? 0.16666667F : 0.33333334F;
			addPoints(point1.copy(), scalePoint(subtractPoints(point2.copy(), startPoint.copy()).copy(),
					specifiedRatio).copy()).copyTo(originalPoint2);
			reducedRatio = PointF2.areEqual(point2, endPoint) ? 0.16666667F : 0.33333334F;
			addPoints(point2.copy(), scalePoint(subtractPoints(point1.copy(), endPoint.copy()).copy(),
					reducedRatio).copy()).copyTo(calculatedPoint1);
		} else if (curveLength / 6.0 >= distanceBetweenPoints / 2.0
				&& remainingDistance / 6.0 >= distanceBetweenPoints / 2.0) {
			reducedRatio = (float) (distanceBetweenPoints / 2.0 / curveLength);
			addPoints(point1.copy(), scalePoint(subtractPoints(point2.copy(), startPoint.copy()).copy(),
					curveLength != 0.0 ? reducedRatio : 0.0F).copy()).copyTo(originalPoint2);
			reducedRatio = (float) (distanceBetweenPoints / 2.0 / remainingDistance);
			addPoints(point2.copy(), scalePoint(subtractPoints(point1.copy(), endPoint.copy()).copy(),
					remainingDistance != 0.0 ? reducedRatio : 0.0F).copy()).copyTo(calculatedPoint1);
		} else if (curveLength / 6.0 >= distanceBetweenPoints / 2.0) {
			specifiedRatio = (float) (distanceBetweenPoints / 2.0 / curveLength);
			addPoints(point1.copy(), scalePoint(subtractPoints(point2.copy(), startPoint.copy()).copy(),
					curveLength != 0.0 ? specifiedRatio : 0.0F).copy()).copyTo(originalPoint2);
			specifiedRatio = (float) (distanceBetweenPoints / 2.0 / remainingDistance * (remainingDistance / curveLength));
			addPoints(point2.copy(), scalePoint(subtractPoints(point1.copy(), endPoint.copy()).copy(),
					remainingDistance != 0.0 && curveLength != 0.0 ? specifiedRatio : 0.0F).copy())
					.copyTo(calculatedPoint1);
		} else {
			specifiedRatio = (float) (distanceBetweenPoints / 2.0 / curveLength * (curveLength / remainingDistance));
			addPoints(point1.copy(), scalePoint(subtractPoints(point2.copy(), startPoint.copy()).copy(),
					curveLength != 0.0 && remainingDistance != 0.0 ? specifiedRatio : 0.0F).copy())
					.copyTo(originalPoint2);
			reducedRatio = (float) (distanceBetweenPoints / 2.0 / remainingDistance);
			addPoints(point2.copy(), scalePoint(subtractPoints(point1.copy(), endPoint.copy()).copy(),
					remainingDistance != 0.0 ? reducedRatio : 0.0F).copy()).copyTo(calculatedPoint1);
		}

		point2.copyTo(calculatedPoint2);
		PointF2[] result = ((PointF2[]) SystemArray.wrap(
				SystemArray.createInstance(TypeHelper.getClassType(PointF2.class), 10 + 1)));

		// Positions run 0, 0.1 … 1.0. The first and last samples equal point1 and point2, because
		// the weights collapse there.
		for (int index = 0; index <= 10; index++) {
			float curvePosition = (float) index / 10.0F;
			cubicBezierPoint(originalPoint1.copy(), originalPoint2.copy(), calculatedPoint1.copy(),
					calculatedPoint2.copy(), curvePosition).copyTo(result[index]);
		}

		return result;
	}

	/**
	 * Bernstein weights (1−t)³, 3t(1−t)², 3t²(1−t) and t³ sum to one; at t = 0.5 they are 0.125,
	 * 0.375, 0.375 and 0.125.
	 */
	private static PointF2 cubicBezierPoint(PointF2 startPoint, PointF2 controlPoint1, PointF2 controlPoint2,
			PointF2 endPoint, float position) {
		float position3 = (float) MathUtil.pow(position, 3.0);
		float oneMinusPosition = 1.0F - position;

		float cubicWeight = (float) MathUtil.pow(oneMinusPosition, 3.0);
		float quadraticWeight = 3.0F * position * oneMinusPosition * oneMinusPosition;
		float quadraticWeightSecond = 3.0F * position * position * oneMinusPosition;

		float x = cubicWeight * startPoint.getX() + quadraticWeight * controlPoint1.getX()
				+ quadraticWeightSecond * controlPoint2.getX() + position3 * endPoint.getX();
		float y = cubicWeight * startPoint.getY() + quadraticWeight * controlPoint1.getY()
				+ quadraticWeightSecond * controlPoint2.getY() + position3 * endPoint.getY();

		return new PointF2(x, y);
	}

	private static PointF2 addPoints(PointF2 point1, PointF2 point2) {
		return new PointF2(point1.getX() + point2.getX(), point1.getY() + point2.getY());
	}

	private static PointF2 subtractPoints(PointF2 point1, PointF2 point2) {
		return new PointF2(point1.getX() - point2.getX(), point1.getY() - point2.getY());
	}

	private static PointF2 scalePoint(PointF2 point, float factor) {
		return new PointF2(point.getX() * factor, point.getY() * factor);
	}

	private static double pointDistance(PointF2 point1, PointF2 point2) {
		return MathUtil
				.sqrt(MathUtil.pow(point1.getX() - point2.getX(), 2.0) + MathUtil.pow(point1.getY() - point2.getY(), 2.0));
	}
}
