/*
 * Static geometry helpers for shape layout: they size a rectangle under rotation, intersect lines,
 * segments and circles, test whether a point is on a segment, clip a ray from a rectangle's center
 * to its border, and find the nearest point on an ellipse. Most results come back through
 * one-element arrays the caller supplies. For rotateShape and computeArcIntersection the slot must
 * already hold an object, because the result is copied into it rather than assigned. The angle
 * helpers convert between degrees and a scale where 127 units equal 360, and normalize into [0,
 * 360).
 */
package com.belvovio.signature.internal.c.a.s;

class SmartArtMath {

	/**
	 * Returns the size found by findEllipseCorner and writes into forceRect[0] the axis-aligned
	 * bounds of that size rotated about its own center; forceRect[0] must be non-null because
	 * copyTo fills it in place.
	 */
	public static SizeF2 rotateShape(SizeF2 actualSize, double rotationAngle, RectangleF2[] forceRect) {
		SizeF2 newSize = findEllipseCorner(actualSize.getWidth(), actualSize.getHeight(), rotationAngle)
				.copy();

		toBoundingRect(newSize.copy(), rotationAngle).copyTo(forceRect[0]);

		return newSize;
	}

	/**
	 * Inclusive check with a fixed 0.001 tolerance, so 179.9995 counts as 180.
	 */
	private static boolean isNearlyEqual(double value1, double value2) {
		double tolerance = 0.001;
		return value1 <= value2 + tolerance
				&& value1 >= value2 - tolerance;
	}

	/**
	 * Samples 101 split points xi along the longer side a, from a down to 0, and derives a
	 * candidate size from the triangles cut at each one. It keeps the candidate with the largest
	 * area. Angles at 0, 90, 180 or 270 return at once.
	 */
	private static SizeF2 findEllipseCorner(double width, double height, double rotationAngle) {
		SizeF2 newSize = new SizeF2();

		// Negative angles are shifted once by 360, so -30 becomes 330; below -360 the value stays
		// negative after the modulo, because Java % keeps the dividend's sign.
		if (rotationAngle < 0.0)
			rotationAngle = 360.0 + rotationAngle;

		rotationAngle = rotationAngle % 360.0;

		// Within 0.001 of 0 or 180 the extents are unchanged, so no search runs.
		if (isNearlyEqual(rotationAngle, 0.0)
				|| isNearlyEqual(rotationAngle, 180.0)) {
			return new SizeF2(width, height);
		}

		// Quarter turns only swap width and height.
		if (isNearlyEqual(rotationAngle, 90.0)
				|| isNearlyEqual(rotationAngle, 270.0)) {
			return new SizeF2(height, width);
		}

		// Reflects the angle into the first quadrant so cos and sin stay positive for the
		// divisions below; 300 folds to 60 and 200 to 20.0001.
		rotationAngle = foldAngle(rotationAngle);
		rotationAngle = rotationAngle * 0.0174532925199432957692369076848861271344287188854172;
		double cos = com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.cos(rotationAngle);
		double sin = com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.sin(rotationAngle);

		// The search always runs along the longer side a; the candidate extents are put back in
		// the input's order further down.
		double a = com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.max(width, height);
		double b = com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.min(width, height);

		// i runs from 0 to 100 inclusive, so xi goes from a to 0 in steps of a/100; at i = 0, x1
		// and y1 are 0, and at i = 100, y2 and x2 are 0.
		double step = 100.0;
		for (int i = 0; i <= (int) step; ++i) {
			double xi = a * ((step - i) / step);

			double x1 = (a - xi) / cos;
			double y1 = x1 * sin;

			double y2 = xi / sin;
			double x2 = y2 * cos;

			// overlap is how far y1 + x2 exceeds the short side b; the step is skipped when
			// overlap is negative or y falls outside [0, b].
			double overlap = y1 + x2 - b;
			double shiftX = overlap * cos;

			double y = b - x2 + shiftX * cos;

			if (!(overlap >= 0.0 && y <= b && y >= 0.0))
				continue;

			double shiftY = overlap * sin;

			SizeF2 tryNewSize = new SizeF2();

			// a and b were picked by length, so the two extents are swapped back to match whether
			// the input was taller or wider.
			if (width < height) {
				tryNewSize = new SizeF2(y2 - shiftX, x1 - shiftY);
			} else {
				tryNewSize = new SizeF2(x1 - shiftY, y2 - shiftX);
			}
			// Keeps the larger area; if no step passes the filter, the default-constructed SizeF2
			// is returned.
			if (tryNewSize.getHeight() * tryNewSize.getWidth() > newSize.getWidth() * newSize.getHeight()) {
				tryNewSize.copyTo(newSize);
			}
		}
		return newSize;
	}

	/**
	 * Euclidean distance; (0,0) to (3,4) gives 5.
	 */
	public static double distance(PointF2 p1, PointF2 p2) {
		double x = p2.getX() - p1.getX();
		double y = p2.getY() - p1.getY();

		return com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.sqrt(x * x + y * y);
	}

	/**
	 * Solves both lines in parametric form: x/denom is the position along the first segment and
	 * y/denom the position along the second. Returns 0 with a default point when |denom| < 1e-7,
	 * and 1 with the point when the first parameter is in [0, 1] and the second is not below 0,
	 * both with 1e-7 slack. Otherwise it returns -1 with a default point.
	 */
	public static int intersectSegments(PointF2 p1St, PointF2 p1End, PointF2 p2St, PointF2 p2End,
			PointF2[] intersection) {
		double epsilon = 0.0000001;
		double denom = ((p1St.getX() - p1End.getX()) * (p2End.getY() - p2St.getY()))
				- ((p1St.getY() - p1End.getY()) * (p2End.getX() - p2St.getX()));
		double x = ((p1St.getX() - p2St.getX()) * (p2End.getY() - p2St.getY()))
				- ((p1St.getY() - p2St.getY()) * (p2End.getX() - p2St.getX()));
		double y = ((p1St.getX() - p1End.getX()) * (p1St.getY() - p2St.getY()))
				- ((p1St.getY() - p1End.getY()) * (p1St.getX() - p2St.getX()));
		if (com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.abs(denom) < epsilon) {
			intersection[0] = new PointF2();
			return 0;
		}

		double xOnSegment = x / denom;
		double yOnSegment = y / denom;
		// Example: (0,0)-(2,0) against (1,-1)-(1,1) gives denom -4, x and y both -2, both
		// parameters 0.5, and the point (1,0).
		if (-epsilon <= xOnSegment && xOnSegment <= 1.0000001 && -epsilon <= yOnSegment) {
			intersection[0] = new PointF2(p1St.getX()
					+ (xOnSegment * (p1End.getX() - p1St.getX())), p1St.getY()
					+ (xOnSegment * (p1End.getY() - p1St.getY())));

			return 1;
		}

		intersection[0] = new PointF2();
		return -1;
	}

	/**
	 * Intersects line p1-p2 with the line from the center toward center plus the
	 * getPerpendicular() of the segment direction, giving the foot nearest the center. It then
	 * steps back against the normalized direction by sqrt(r² - d²). Only that crossing, on the p1
	 * side of the foot, is tried. It succeeds only if the crossing lies on the segment.
	 */
	public static boolean intersectCircleSegment(PointF2 center, double radius, PointF2 p1,
			PointF2 p2, PointF2[] corner) {
		VectorF vector1 = new VectorF(p2.getX() - p1.getX(), p2.getY() - p1.getY());

		PointF2 intersection = new PointF2();
		PointF2 normalVector = new PointF2(center.getX() + vector1.getPerpendicular().getX(),
				center.getY() + vector1.getPerpendicular().getY());
		PointF2[] iresult = { intersection };
		boolean ok = intersectLines(center.copy(), normalVector, p1.copy(), p2.copy(), iresult) > 0;

		// intersectLines replaces the array slot rather than filling it, so the result is copied
		// back into the local point.
		iresult[0].copyTo(intersection);

		if (ok) {
			double distance1 = distance(intersection.copy(), center.copy());
			double vector2length = com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper
					.sqrt((radius * radius) - (distance1 * distance1));

			VectorF vector2 = vector1.normalize().copy();
			corner[0] = new PointF2(intersection.getX()
					- (vector2.getX() * vector2length), intersection.getY()
					- (vector2.getY() * vector2length));

			if (isPointOnSegment(p1.copy(), p2.copy(), corner[0].copy())) {
				return true;
			}
		}
		// Every failing path, including a crossing off the segment, leaves corner[0] as a default
		// point.
		corner[0] = new PointF2();

		return false;
	}

	/**
	 * Uses the same parametric solve as intersectSegments without any range check. It returns 1
	 * with the crossing of the two infinite lines, or 0 with a default point when |denom| < 1e-7.
	 */
	public static int intersectLines(PointF2 p1St, PointF2 p1End, PointF2 p2St, PointF2 p2End,
			PointF2[] intersection) {
		double epsilon = 0.0000001;
		double denom = ((p1St.getX() - p1End.getX()) * (p2End.getY() - p2St.getY()))
				- ((p1St.getY() - p1End.getY()) * (p2End.getX() - p2St.getX()));
		double x = ((p1St.getX() - p2St.getX()) * (p2End.getY() - p2St.getY()))
				- ((p1St.getY() - p2St.getY()) * (p2End.getX() - p2St.getX()));
		if (com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.abs(denom) < epsilon) {
			intersection[0] = new PointF2();
			return 0;
		}

		double xOnSegment = x / denom;
		intersection[0] = new PointF2(p1St.getX()
				+ (xOnSegment * (p1End.getX() - p1St.getX())), p1St.getY()
				+ (xOnSegment * (p1End.getY() - p1St.getY())));

		return 1;
	}

	public static boolean isWithinTolerance(double x, double epsilon) {
		return com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.abs(x) <= epsilon;
	}

	/**
	 * Tests each axis separately rather than by distance: |dx| and |dy| must both be within
	 * epsilon.
	 */
	public static boolean isClose(PointF2 from, PointF2 to, double epsilon) {
		return com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper
				.abs(from.getX() - to.getX()) <= epsilon
				&& com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper
						.abs(from.getY() - to.getY()) <= epsilon;
	}

	/**
	 * A point within pointTolerance of either endpoint on both axes counts as on the segment.
	 * Otherwise p must be collinear (the AB×AP cross product within 1e-7), must not fall before A
	 * (AB·AP > -1e-7), and must not fall past B (AB·BP < 1e-7). For A(0,0), B(4,0), P(2,0): cross
	 * 0, AB·AP 8, AB·BP -8, so true.
	 */
	public static boolean isPointOnSegment(PointF2 segmentStart, PointF2 segmentEnd, PointF2 p) {
		final double pointTolerance = 9.999999747378752e-06;
		final double innerTolerance = 0.0000001;

		if (isClose(segmentStart.copy(), p.copy(), pointTolerance)) {
			return true;
		}

		if (isClose(segmentEnd.copy(), p.copy(), pointTolerance)) {
			return true;
		}

		PointF2 AB = new PointF2(segmentEnd.getX() - segmentStart.getX(),
				segmentEnd.getY() - segmentStart.getY());
		PointF2 AP = new PointF2(p.getX() - segmentStart.getX(),
				p.getY() - segmentStart.getY());
		PointF2 BP = new PointF2(p.getX() - segmentEnd.getX(), p.getY() - segmentEnd.getY());

		double cornerProduct = (AB.getX() * AP.getY()) - (AP.getX() * AB.getY());

		double smallAngle = (AB.getX() * AP.getX()) + (AB.getY() * AP.getY());
		double greatAngle = (AB.getX() * BP.getX()) + (AB.getY() * BP.getY());

		return isWithinTolerance(cornerProduct, innerTolerance) && smallAngle > -innerTolerance
				&& greatAngle < innerTolerance;
	}

	/**
	 * Inverse of toAngleUnits, with 127 units mapping to 360 degrees; 63.5 units gives 180.
	 */
	public static double fromAngleUnits(double units) {
		return units * 360.0 / 127.0;
	}

	public static double toAngleUnits(double angle) {
		return angle / 360.0 * 127.0;
	}

	/**
	 * Java % keeps the dividend's sign, so a negative remainder is lifted once: -90 gives 270 and
	 * 725 gives 5.
	 */
	public static double normalizeAngle(double angle) {
		double result = angle % 360.0;
		if (result < 0.0) {
			result += 360.0;
		}
		return result;
	}

	/**
	 * Compares magnitudes only: true when the smaller is below 0.9999 of the larger, and false
	 * when both are zero. (1, 2) gives the ratio 0.5 and true; (3, -3) gives 1 and false; (0, 5)
	 * gives 0 and true.
	 */
	public static boolean isNearlyParallel(double a, double b) {
		if (a == 0.0 && b == 0.0) {
			return false;
		}
		double absa = com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.abs(a);
		double absb = com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.abs(b);
		return isLessThanOne(com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.min(absa, absb)
				/ com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.max(absa, absb));
	}

	public static boolean isLessThanOne(double v) {
		return v < 0.9999;
	}

	/**
	 * Returns the largest size with width/height equal to aspectRatio that fits inside width ×
	 * height; a zero side returns the input as is. With ratio 2 and 100×100, the height becomes 50
	 * and the result is 100×50; with ratio 0.5 the result is 50×100.
	 */
	public static SizeF2 fitAspectRatio(double aspectRatio, double width, double height) {
		if (width == 0.0 || height == 0.0) {
			return new SizeF2(width, height);
		}

		double newWidth = width;
		double newHeight = height;
		if (aspectRatio < 1.0) {
			newWidth = height * aspectRatio;
		} else if (aspectRatio == 1.0) {
			if (width < height) {
				newHeight = width;
			} else {
				newWidth = height;
			}
		} else {
			newHeight = width / aspectRatio;
		}

		// kw and kh shrink a candidate that overflows its box. With ratio 2 and 100×30 the
		// candidate is 100×50, kh is 0.6, and the final size is 60×30.
		double kw = com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.min(1.0, width / newWidth);
		double kh = com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.min(1.0, height / newHeight);

		newHeight *= com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.min(kw, kh);
		newWidth *= com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.min(kw, kh);
		return new SizeF2(newWidth, newHeight);
	}

	// shape type ids
	public static boolean isConnectorType(int type) {
		return type == 61
				|| type == 15;
	}

	public static boolean isArrowType(int type) {
		return type == 22 || type == 27;
	}

	public static boolean isGroupType(int type) {
		// Both bounds are inclusive, so 35 and 60 match.
		return type >= 35 && type <= 60;
	}

	/**
	 * Rotates the rectangle (0, 0, w, h) about its center through a TransformMatrix and returns
	 * the axis-aligned bounds; the values pass through float, so the result has single precision.
	 */
	private static RectangleF2 toBoundingRect(SizeF2 rectSize, double rotationAngle) {
		double rotateAx = rectSize.getWidth() / 2.0;
		double rotateAy = rectSize.getHeight() / 2.0;

		com.belvovio.signature.internal.core.engine.slides.internal.transforms.TransformMatrix matrix =
				new com.belvovio.signature.internal.core.engine.slides.internal.transforms.TransformMatrix();
		matrix.rotateAt((float) rotationAngle,
				new com.belvovio.signature.internal.core.engine.slides.internal.drawing.FloatPoint((float) rotateAx,
						(float) rotateAy));

		com.belvovio.signature.internal.core.engine.slides.internal.drawing.FloatRectangle boundingRect =
				matrix.transformRectangle(
						new com.belvovio.signature.internal.core.engine.slides.internal.drawing.FloatRectangle(0F, 0F,
								(float) rectSize.getWidth(), (float) rectSize.getHeight())).getBounds();
		return new RectangleF2(boundingRect.getX(), boundingRect.getY(),
				boundingRect.getWidth(), boundingRect.getHeight());
	}

	/**
	 * Above 270 maps to 360 - angle; [180, 270] maps to angle - 180 + 0.0001; (90, 180) maps to
	 * 180 - angle. So 300 gives 60, 200 gives 20.0001 and 120 gives 60.
	 */
	private static double foldAngle(double angle) {
		if (angle < 0)
			angle = 360.0 + angle;
		if (angle > 270.0)
			angle = 360.0 - angle;
		else if (angle >= 180.0)
			angle = (angle - 180.0) + 0.0001;
		else if (angle > 90.0)
			angle = 180.0 - angle;
		return angle;
	}

	/**
	 * Outcode flags for clipLineToRect, with a separate bit per side so codes combine with | and
	 * are tested with &. The static block registers the same names and values with EnumBase.
	 */
	public final static class PointPositions
			extends com.belvovio.signature.internal.core.engine.slides.ms.System.EnumBase {
		public static final int Inside = 0;
		public static final int Left = 1;
		public static final int Right = 16;
		public static final int Bottom = 256;
		public static final int Top = 4096;

		static {
			com.belvovio.signature.internal.core.engine.slides.ms.System.EnumBase
					.register(new com.belvovio.signature.internal.core.engine.slides.ms.System.EnumBase.Descriptor(
							PointPositions.class, Integer.class) {
						{
							addConstant("Inside", 0L);
							addConstant("Left", 1L);
							addConstant("Right", 16L);
							addConstant("Bottom", 256L);
							addConstant("Top", 4096L);
						}
					});
		}

		private PointPositions() {
		}
	}

	/**
	 * Clips the segment from the rectangle's center to point in Cohen–Sutherland fashion and
	 * returns the clipped point end, or point unchanged if it is inside. For rect 0..10 by 0..10
	 * and point (20,5): the center is (5,5), the code is Right, y = 5 + 0·5/15 = 5 and x = 10, so
	 * it returns (10,5).
	 */
	public static PointF2 clipLineToRect(RectangleF2 rect, PointF2 point) {
		// Compute center of the rectangle
		double xRect1 = rect.getLeft();
		double xRect2 = rect.getRight();
		double yRect1 = rect.getTop();
		double yRect2 = rect.getBottom();

		double xRectCenter = xRect1 + ((xRect2 - xRect1) / 2);
		double yRectCenter = yRect1 + ((yRect2 - yRect1) / 2);

		double pointX = point.getX();
		double pointY = point.getY();

		// Compute outcodes
		int outCode0 = computeOutCode(rect.copy(), xRectCenter, yRectCenter);
		int outCode1 = computeOutCode(rect.copy(), pointX, pointY);

		// While either point is outside rect
		while ((outCode0 | outCode1) != PointPositions.Inside) {
			// If both points are on the same side of rect -- bail
			if ((outCode0 & outCode1) != PointPositions.Inside) {
				break;
			}

			// Pull out the point that is outside and make line
			// colinear to that of the rect
			int outCode;
			double x, y;
			// The center end is clipped first whenever it is outside.
			if (outCode0 != PointPositions.Inside) {
				outCode = outCode0;
			} else {
				outCode = outCode1;
			}

			// Top and Bottom are checked before Right and Left, so a corner code is resolved over
			// two passes of the loop.
			if ((outCode & PointPositions.Top) == PointPositions.Top) {
				x = xRectCenter
						+ ((pointX - xRectCenter) * (yRect1 - yRectCenter) / (pointY - yRectCenter));
				y = yRect1;
			} else if ((outCode & PointPositions.Bottom) == PointPositions.Bottom) {
				x = xRectCenter
						+ ((pointX - xRectCenter) * (yRect2 - yRectCenter) / (pointY - yRectCenter));
				y = yRect2;
			} else if ((outCode & PointPositions.Right) == PointPositions.Right) {
				y = yRectCenter
						+ ((pointY - yRectCenter) * (xRect2 - xRectCenter) / (pointX - xRectCenter));
				x = xRect2;
			} else if ((outCode & PointPositions.Left) == PointPositions.Left) {
				y = yRectCenter
						+ ((pointY - yRectCenter) * (xRect1 - xRectCenter) / (pointX - xRectCenter));
				x = xRect1;
			} else {
				x = 0.0;
				y = 0.0;
			}

			// Move the point that is outside and recalculate outcodes
			if (outCode == outCode0) {
				xRectCenter = x;
				yRectCenter = y;
				outCode0 = computeOutCode(rect.copy(), xRectCenter, yRectCenter);
			} else {
				pointX = x;
				pointY = y;
				outCode1 = computeOutCode(rect.copy(), pointX, pointY);
			}
		}

		return new PointF2(pointX, pointY);
	}

	/**
	 * Left/Right and Top/Bottom are exclusive pairs, so a code holds at most one bit of each pair;
	 * points exactly on an edge count as inside.
	 */
	private static int computeOutCode(RectangleF2 rect, double x, double y) {
		// initialized as being inside of rect
		int outCode = PointPositions.Inside;

		if (x < rect.getLeft()) {// to the left of rect
			outCode |= PointPositions.Left;
		} else if (x > rect.getRight()) {// to the right of rect
			outCode |= PointPositions.Right;
		}
		if (y < rect.getTop()) {// above the rect
			outCode |= PointPositions.Top;
		} else if (y > rect.getBottom()) {// below the rect
			outCode |= PointPositions.Bottom;
		}

		return outCode;
	}

	/**
	 * Returns the point max(width, height)/2 from the bounds center, toward centerStart. That
	 * point lies on the enclosing circle, and on the ellipse only when width equals height. For
	 * bounds (0,0,10,4) and start (20,2), it returns (10,2). When the start is within 1e-6 of the
	 * center, a default VectorF is added instead.
	 */
	public static PointF2 findEllipseEdgePoint(RectangleF2 bounds, PointF2 centerStart) {
		// Compute the radius of the circle
		double radius = com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper
				.max(bounds.getWidth(), bounds.getHeight()) / 2.0;

		// Get the rect center
		PointF2 rectCenter = bounds.getCenter().copy();

		// Build vector between the target and the rect center
		VectorF vec = PointF2.subtract(centerStart, rectCenter).copy();

		// If vector length is too small, ellipse start and center has same
		// positions.
		VectorF displaceVector = SmartArtMath.isWithinTolerance(vec.getLength(),
				0.000001) ? new VectorF()
				: VectorF.multiply(vec.normalize(), radius);

		displaceVector = displaceVector.copy();
		// Offset the rect center by the displacement vector
		return new PointF2(rectCenter.getX() + displaceVector.getX(), rectCenter
				.getY()
				+ displaceVector.getY());
	}

	public static boolean isPointInEllipse(RectangleF2 ellipseBounds, PointF2 point) {
		double x = point.getX() - ellipseBounds.getCenter().getX();
		double y = point.getY() - ellipseBounds.getCenter().getY();
		double rx = ellipseBounds.getWidth() / 2.0;
		double ry = ellipseBounds.getHeight() / 2.0;
		// Points on the boundary count as inside; a zero width or height produces Infinity or NaN
		// terms, so the test is false.
		return (((x * x) / (rx * rx)) + ((y * y) / (ry * ry))) <= 1;
	}

	/**
	 * Finds the point nearest targetPoint on the ellipse with semi-axes width and height, with
	 * coordinates relative to its center, and returns the distance. It reduces the problem to a
	 * first-quadrant case with the major axis along x by swapping axes and taking absolute values.
	 * It then undoes the signs and the swap on the found point.
	 */
	public static double computeArcIntersection(SizeF2 shapeSize, PointF2 targetPoint,
			PointF2[] interPoint) {
		double a = shapeSize.getWidth();
		double b = shapeSize.getHeight();
		double xx0 = targetPoint.getX();
		double yy0 = targetPoint.getY();
		if (b > a) {
			a = shapeSize.getHeight();
			b = shapeSize.getWidth();
			xx0 = targetPoint.getY();
			yy0 = targetPoint.getX();
		}

		double x0 = com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.abs(xx0);
		double y0 = com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.abs(yy0);
		double[] x, y;
		x = new double[] { 0 };
		y = new double[] { 0.0 };
		double r0 = computeArcSegment(a, b, x0, y0, x, y);

		PointF2 point = new PointF2(x[0], y[0]);
		if (xx0 < 0) {
			point = new PointF2(point.getX() * -1, point.getY());
		}
		if (yy0 < 0) {
			point = new PointF2(point.getX(), point.getY() * -1);
		}
		if (shapeSize.getWidth() < shapeSize.getHeight())
			point = new PointF2(point.getY(), point.getX());

		// interPoint[0] must be non-null, since the point is copied into it.
		point.copyTo(interPoint[0]);

		return r0;
	}

	/**
	 * Works on the first-quadrant case with a >= b. Off the axes, solveIterative finds d and the
	 * foot is (k·x0/(d+k), y0/(d+1)) with k = (a/b)². A point on the y-axis snaps to the vertex
	 * (0, b): for a=2, b=1 and (0,3), the distance is 2.
	 */
	private static double computeArcSegment(double a, double b, double x0, double y0, double[] xa,
			double[] xb) {
		double result; // distance
		if (y0 > 0) {
			if (x0 > 0) {
				double kk0 = x0 / a, kk1 = y0 / b;
				// kk0,kk1 belongs to the [0..1] range
				double F0 = square(kk0) + square(kk1) - 1;
				if (F0 != 0.0) {
					double kkk = square((double) a / b);
					double d = solveIterative(kkk, kk0, kk1, F0);
					xa[0] = kkk * x0 / (d + kkk);
					xb[0] = y0 / (d + 1);
					result = com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper
							.sqrt(square(xa[0] - x0) + square(xb[0] - y0));
				} else {
					// Point already on ellipse!
					xa[0] = x0;
					xb[0] = y0;
					result = 0.0;
				}
			} else {
				// Point on Y-axis above ellipse
				xa[0] = 0;
				xb[0] = b;
				result = com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.abs(y0 - b);
			}
		} else {
			// On the x-axis, points with a·x0 < a² - b² reach an interior arc point. For a=2, b=1,
			// x0=1: eps = 2/3, the foot is (1.333, 0.745) and the distance is about 0.816.
			// Otherwise the vertex (a, 0) is nearest.
			if (a * x0 < square(a) - square(b)) {
				double eps = a * x0 / (square(a) - square(b));
				xa[0] = a * eps;
				xb[0] = b * com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper
						.sqrt(1 - eps * eps);
				result = com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper
						.sqrt(square(xa[0] - x0) + square(xb[0]));
			} else {
				xa[0] = a;
				xb[0] = 0;
				result = com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.abs(x0 - a);
			}
		}
		return result;
	}

	private static double square(double value) {
		return value * value;
	}

	/**
	 * Bisects t between the lower bound kk1 - 1 and an upper bound for the root of (a·kk0/(t+a))²
	 * + (kk1/(t+1))² - 1. The upper bound is 0 inside the ellipse and hypot(a·kk0, kk1) - 1
	 * outside. The function is positive below the root and negative above it. After at most 10
	 * halvings the last midpoint is returned, so accuracy is roughly the start interval divided by
	 * 1024.
	 */
	private static double solveIterative(double a, double kk0, double kk1, double f0) {
		int iterationNumber = 10;
		double _yn = 0.0;
		double xl = a * kk0;
		double xr = kk1 - 1;
		// minimum - or hypotenuse - as optimal distance to ellipse
		double yr = (f0 < 0) ? 0.0 : hypot(xl, kk1) - 1;
		for (int i = 0; i < iterationNumber; ++i) {
			_yn = (xr + yr) / 2;
			// A midpoint equal to a bound means the interval can no longer be split in double
			// precision.
			if (_yn == xr || _yn == yr) {
				// can't divide anymore, lets correct and leave the loop.
				break;
			} else {
				double ynf = square(xl / (_yn + a)) + square(kk1 / (_yn + 1)) - 1;
				if (ynf > 0) {
					xr = _yn;
				} else if (ynf < 0) {
					yr = _yn;
				} else {
					// ynf == 0
					break;
				}
			}
		}
		return _yn;
	}

	private static double hypot(double x, double y) {
		return com.belvovio.signature.internal.core.engine.slides.ms.System.MathHelper.sqrt(x * x + y * y);
	}
}
