/*
 * Static plane-geometry helpers over integer points (IntPoint) and float points (PointF2), mostly
 * in paired variants where the integer one converts its points and delegates to the float one.
 * intersectAxes reads a LineGeometry as slope (XPart) and intercept (YPart) of y = k*x + b, and
 * the helpers that build lines here give vertical ones a slope of plus or minus 1e9. intersectAxes
 * is the hub for segment distance, overlap and gap, projection onto an axis, segment merging and
 * quad construction from four lines. Each of these must handle its null result for equal slopes or
 * for crossings outside a fixed coordinate window. Quadrilateral tests for containment, closeness,
 * convexity and area build on the triangle, turn and segment helpers, and no mutable state is
 * shared between methods.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.ArrayUtil;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.reflection.TypeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GeometryUtils {

	/**
	 * Equal to Math.PI / 2 and Math.PI as doubles; every angle in this class is in radians.
	 */
	private static final double HALF_PI = 1.5707963267948966;
	private static final double PI = 3.141592653589793;

	/**
	 * Writes the slope and intercept of the line through v1 and v2 into k[0] and b[0], so each
	 * array needs at least one element. Equal x values give the slope 1e9 when v1.getY() <=
	 * v2.getY() and -1e9 otherwise, and the intercept then becomes y2 minus that slope times x2.
	 * Example: (1,2) and (3,6) give k = 4 / 2 = 2 and b = 6 - 2 * 3 = 0.
	 */
	public static void lineCoefficientsInt(com.belvovio.signature.internal.drawing4.IntPoint v1, com.belvovio.signature.internal.drawing4.IntPoint v2, double[] k, double[] b) {
		if (v1.getX() == v2.getX()) {
			if (v1.getY() <= v2.getY()) {
				k[0] = 1000000000.0;
			} else {
				k[0] = -1000000000.0;
			}
		} else {
			// Casting before subtracting keeps the division in floating point; integer division
			// would truncate the slope, turning 1 / 2 into 0.
			k[0] = (((double) v2.getY() - (double) v1.getY()) / ((double) v2.getX() - (double) v1.getX()));
		}
		b[0] = v2.getY() - k[0] * v2.getX();
	}
//	lineCoefficientsInt

	public static void lineCoefficientsFloat(com.belvovio.signature.internal.drawing4.PointF2 v1, com.belvovio.signature.internal.drawing4.PointF2 v2, double[] k, double[] b) {
		// Same rule as the integer version, but the differences and the division run in float
		// before widening to double, so the slope carries only float precision.
		if (v1.getX() == v2.getX()) {
			if (v1.getY() <= v2.getY()) {
				k[0] = 1000000000.0;
			} else {
				k[0] = -1000000000.0;
			}
		} else {
			k[0] = ((v2.getY() - v1.getY()) / (v2.getX() - v1.getX()));
		}
		b[0] = v2.getY() - k[0] * v2.getX();
	}
//	lineCoefficientsFloat

	public static double distanceInt(com.belvovio.signature.internal.drawing4.IntPoint v1, com.belvovio.signature.internal.drawing4.IntPoint v2) {
		// Differences and squares stay in int, and only their sum is widened for the square root.
		int dx = v2.getX() - v1.getX();
		int dy = v2.getY() - v1.getY();

		return MathUtil.sqrt((double) (dx * dx + dy * dy));
	}
//	distanceInt

	public static double distanceFloat(com.belvovio.signature.internal.drawing4.PointF2 v1, com.belvovio.signature.internal.drawing4.PointF2 v2) {
		// Squares are formed in float and widened to double only for the square root.
		float dx = v2.getX() - v1.getX();
		float dy = v2.getY() - v1.getY();

		return MathUtil.sqrt((double) (dx * dx + dy * dy));
	}
//	distanceFloat

	public static double manhattanDistance(com.belvovio.signature.internal.drawing4.PointF2 v1, com.belvovio.signature.internal.drawing4.PointF2 v2) {
		// Sum of absolute coordinate differences, e.g. (1,1) to (4,-3) gives 3 + 4 = 7.
		return MathUtil.abs(v1.getX() - v2.getX()) + MathUtil.abs(v1.getY() - v2.getY());
	}
//	manhattanDistance

	public static double signedProjectionInt(com.belvovio.signature.internal.drawing4.IntPoint v, LineGeometry line) {
		// With theta the line angle, cos(theta + HALF_PI) = -sin(theta) and sin(theta + HALF_PI) =
		// cos(theta), so the result equals cos(theta) * (y - x * tan(theta) - YPart). When the
		// angle is the atan of the slope and YPart the intercept, as lineThroughPointAtAngle
		// builds them, this is the signed perpendicular distance, positive where y exceeds slope *
		// x + intercept. Example: angle 0, YPart 5 and point (3, 8) give 8 - 5 = 3.
		double alpha = line.getAngle() + HALF_PI;
		double b = line.getYPart() * Math.cos(line.getAngle());

		double x = v.getX();
		double y = v.getY();

		return x * Math.cos(alpha) + y * Math.sin(alpha) - b;
	}
//	signedProjectionInt

	public static List<Double> projectPointsInt(List<com.belvovio.signature.internal.drawing4.IntPoint> points, LineGeometry line) {
		// Gives signedProjectionInt's value for each point in list order, with cosine and sine
		// taken once for the whole list; an empty list yields an empty result.
		List<Double> projections = new ArrayList<Double>(points.size());

		if (1 > points.size()) {
			return projections;
		}

		double alpha = line.getAngle() + HALF_PI;
		double b = line.getYPart() * Math.cos(line.getAngle());

		double cosAlpha = Math.cos(alpha);
		double sinAlpha = Math.sin(alpha);

		for (com.belvovio.signature.internal.drawing4.IntPoint point : points) {
			double x = point.getX();
			double y = point.getY();

			projections.add(x * cosAlpha - b + y * sinAlpha);
		}

		return projections;
	}
//	projectPointsInt

	public static List<Double> projectPointsRoundedInt(List<com.belvovio.signature.internal.drawing4.IntPoint> points, LineGeometry line) {
		// Converts each signed offset in place to its absolute value, so every entry is a
		// non-negative distance from the line.
		List<Double> projections = projectPointsInt(points, line);

		for (int i = 0; i < projections.size(); ++i) {
			projections.set(i, MathUtil.abs(projections.get(i)));
		}

		return projections;
	}
//	projectPointsRoundedInt

	public static double meanProjectionInt(List<com.belvovio.signature.internal.drawing4.IntPoint> points, LineGeometry line) {
		// Mean of the absolute offsets; the early return keeps an empty list from dividing by zero
		// and gives 0. Example: offsets 3, -1 and 2 give (3 + 1 + 2) / 3 = 2.
		double dist = 0.0;

		if (1 > points.size()) {
			return dist;
		}

		double alpha = line.getAngle() + HALF_PI;
		double b = line.getYPart() * Math.cos(line.getAngle());

		double cosAlpha = Math.cos(alpha);
		double sinAlpha = Math.sin(alpha);

		for (int i = 0; i < points.size(); ++i) {
			com.belvovio.signature.internal.drawing4.IntPoint point = points.get(i);

			double x = point.getX();
			double y = point.getY();

			dist += MathUtil.abs(x * cosAlpha - b + y * sinAlpha);
		}
		dist /= points.size();

		return dist;
	}
//	meanProjectionInt

	public static double maxProjectionInt(List<com.belvovio.signature.internal.drawing4.IntPoint> points, LineGeometry line) {
		// Starting from 0 works because every candidate is an absolute value; an empty list
		// returns 0.
		double dist = 0.0;

		if (1 > points.size()) {
			return dist;
		}

		double alpha = line.getAngle() + HALF_PI;
		double b = line.getYPart() * Math.cos(line.getAngle());

		double cosAlpha = Math.cos(alpha);
		double sinAlpha = Math.sin(alpha);

		for (int i = 0; i < points.size(); ++i) {
			com.belvovio.signature.internal.drawing4.IntPoint point = points.get(i);

			double x = point.getX();
			double y = point.getY();

			double d = MathUtil.abs(x * cosAlpha - b + y * sinAlpha);

			if (dist < d) {
				dist = d;
			}
		}

		return dist;
	}
//	maxProjectionInt

	public static double signedProjectionFloat(com.belvovio.signature.internal.drawing4.PointF2 v, LineGeometry line) {
		// Float counterpart of signedProjectionInt using the same formula.
		double alpha = line.getAngle() + HALF_PI;
		double b = line.getYPart() * Math.cos(line.getAngle());

		return v.getX() * Math.cos(alpha) + v.getY() * Math.sin(alpha) - b;
	}
//	signedProjectionFloat

	public static List<Double> projectPointsFloat(List<com.belvovio.signature.internal.drawing4.PointF2> points, LineGeometry line) {
		// Same as projectPointsInt for float points; the terms are summed in a different order,
		// which can change the last bits of each value.
		List<Double> projections = new ArrayList<Double>(points.size());

		if (1 > points.size()) {
			return projections;
		}

		double alpha = line.getAngle() + HALF_PI;
		double b = line.getYPart() * Math.cos(line.getAngle());

		double cosAlpha = Math.cos(alpha);
		double sinAlpha = Math.sin(alpha);

		for (com.belvovio.signature.internal.drawing4.PointF2 p : points) {
			projections.add(p.getX() * cosAlpha + p.getY() * sinAlpha - b);
		}

		return projections;
	}
//	projectPointsFloat

	public static double signedDistanceAlongAxisFloat(com.belvovio.signature.internal.drawing4.PointF2 point, LineGeometry line) {
		// Same value as signedProjectionFloat, but the cosine and sine come from MathUtil rather
		// than Math.
		double beta = line.getAngle() + HALF_PI;
		double c = line.getYPart() * MathUtil.cos(line.getAngle());

		double cosBeta = MathUtil.cos(beta);
		double sinBeta = MathUtil.sin(beta);

		return point.getX() * cosBeta + point.getY() * sinBeta - c;
	}
//	signedDistanceAlongAxisFloat

	public static double absDistanceAlongAxisFloat(com.belvovio.signature.internal.drawing4.PointF2 point, LineGeometry line) {
		// The point is copied before the call, and the absolute value turns the signed offset into
		// a distance.
		return MathUtil.abs(signedDistanceAlongAxisFloat(point.copy(), line));
	}
//	absDistanceAlongAxisFloat

	public static List<Double> projectPointsRoundedFloat(List<com.belvovio.signature.internal.drawing4.PointF2> points, LineGeometry line) {
		List<Double> projections = projectPointsFloat(points, line);

		for (int i = 0; i < projections.size(); ++i) {
			projections.set(i, MathUtil.abs(projections.get(i)));
		}

		return projections;
	}
//	projectPointsRoundedFloat

	public static double absProjectionInt(com.belvovio.signature.internal.drawing4.IntPoint v, LineGeometry line) {
		return MathUtil.abs(signedProjectionInt(v, line));
	}
//	absProjectionInt

	public static double absProjectionFloat(com.belvovio.signature.internal.drawing4.PointF2 v, LineGeometry line) {
		return MathUtil.abs(signedProjectionFloat(v, line));
	}
//	absProjectionFloat

	public static com.belvovio.signature.internal.drawing4.PointF2 bisectorPointInt(com.belvovio.signature.internal.drawing4.IntPoint v1, com.belvovio.signature.internal.drawing4.IntPoint v2) {
		// Converts both integer points to float first so odd sums keep their half, e.g. (1,1) and
		// (2,4) give (1.5, 2.5).
		return midpointFloat(toFloatPoint(v1), toFloatPoint(v2));
	}
//	bisectorPointInt

	public static com.belvovio.signature.internal.drawing4.PointF2 midpointFloat(com.belvovio.signature.internal.drawing4.PointF2 v1, com.belvovio.signature.internal.drawing4.PointF2 v2) {
		return new com.belvovio.signature.internal.drawing4.PointF2((v1.getX() + v2.getX()) * 1.0f / 2.0f, (v1.getY() + v2.getY()) * 1.0f / 2.0f);
	}
//	midpointFloat

	public static double angleBetweenAxes(LineGeometry axis1, LineGeometry axis2) {
		// Compares the two stored angles as undirected lines, so lines at about 1.396 and -1.396
		// radians count as about 0.349 apart.
		return normalizedAngleDiff(axis1.getAngle(), axis2.getAngle());
	}
//	angleBetweenAxes

	public static double normalizedAngleDiff(double a1, double a2) {
		// A difference above HALF_PI is folded to PI minus it, giving the angle between two
		// undirected lines. With both inputs in (-HALF_PI, HALF_PI) the result lies in [0,
		// HALF_PI]; e.g. 1.4 and -1.4 differ by 2.8, which folds to about 0.342.
		double diff = MathUtil.abs(a2 - a1);
		if (HALF_PI < diff) {
			diff = PI - diff;
		}

		return diff;
	}
//	normalizedAngleDiff

	public static double lawOfCosines(double a, double b, double theta) {
		// Third side of a triangle whose sides a and b enclose angle theta; e.g. a = 3, b = 4,
		// theta = HALF_PI gives 5.
		return MathUtil.sqrt(a * a + b * b - 2.0 * a * b * Math.cos(theta));
	}
//	lawOfCosines

	static boolean inOrder(double a, double b, double c, double d) {
		// True only for a strictly descending sequence; any tie gives false.
		if (a > b && b > c && c > d) {
			return true;
		} else {
			return false;
		}
	}
//	inOrder

	public static double angleAtVertexInt(com.belvovio.signature.internal.drawing4.IntPoint vertex, com.belvovio.signature.internal.drawing4.IntPoint end1, com.belvovio.signature.internal.drawing4.IntPoint end2) {
		// Builds the two edge vectors from the vertex and takes the arccosine of their normalised
		// dot product, so the result is the unsigned angle in [0, PI]. Example: vertex (0,0) with
		// ends (1,0) and (0,2) gives a dot product of 0 and an angle of HALF_PI.
		com.belvovio.signature.internal.drawing4.PointF2 a = new com.belvovio.signature.internal.drawing4.PointF2(end1.getX() - vertex.getX(), end1.getY() - vertex.getY());
		com.belvovio.signature.internal.drawing4.PointF2 b = new com.belvovio.signature.internal.drawing4.PointF2(end2.getX() - vertex.getX(), end2.getY() - vertex.getY());

		double inVal = (a.getX() * b.getX() + a.getY() * b.getY()) / (MathUtil.sqrt(a.getX() * a.getX() + a.getY() * a.getY()) * MathUtil.sqrt(b.getX() * b.getX() + b.getY() * b.getY()));

		// Rounding can push the cosine slightly outside [-1, 1], where acos returns NaN, so it is
		// clamped. An end equal to the vertex makes the denominator 0 and the ratio NaN, which
		// passes both checks and makes the result NaN.
		if (-1.0 > inVal) {
			inVal = -1.0;
		}

		if (1.0 < inVal) {
			inVal = 1.0;
		}

		return Math.acos(inVal);
	}
//	angleAtVertexInt

	public static double absAngleAtVertexInt(com.belvovio.signature.internal.drawing4.IntPoint vertex, com.belvovio.signature.internal.drawing4.IntPoint end1, com.belvovio.signature.internal.drawing4.IntPoint end2) {
		return MathUtil.abs(angleAtVertexInt(vertex, end1, end2));
	}
//	absAngleAtVertexInt

	public static double angleAtVertexFloat(com.belvovio.signature.internal.drawing4.PointF2 vertex, com.belvovio.signature.internal.drawing4.PointF2 end1, com.belvovio.signature.internal.drawing4.PointF2 end2) {
		// Float counterpart of angleAtVertexInt with the same clamping.
		com.belvovio.signature.internal.drawing4.PointF2 a = new com.belvovio.signature.internal.drawing4.PointF2(end1.getX() - vertex.getX(), end1.getY() - vertex.getY());
		com.belvovio.signature.internal.drawing4.PointF2 b = new com.belvovio.signature.internal.drawing4.PointF2(end2.getX() - vertex.getX(), end2.getY() - vertex.getY());

		double inVal = (a.getX() * b.getX() + a.getY() * b.getY()) / (MathUtil.sqrt(a.getX() * a.getX() + a.getY() * a.getY()) * MathUtil.sqrt(b.getX() * b.getX() + b.getY() * b.getY()));

		if (-1.0 > inVal) {
			inVal = -1.0;
		}

		if (1.0 < inVal) {
			inVal = 1.0;
		}

		return Math.acos(inVal);
	}
//	angleAtVertexFloat

	public static double absAngleAtVertexFloat(com.belvovio.signature.internal.drawing4.PointF2 vertex, com.belvovio.signature.internal.drawing4.PointF2 end1, com.belvovio.signature.internal.drawing4.PointF2 end2) {
		return MathUtil.abs(angleAtVertexFloat(vertex, end1, end2));
	}
//	absAngleAtVertexFloat

	// Angle between the directions start1->end1 and start2->end2
	public static double angleAtOffsetVertexFloat(com.belvovio.signature.internal.drawing4.PointF2 start1, com.belvovio.signature.internal.drawing4.PointF2 end1, com.belvovio.signature.internal.drawing4.PointF2 start2, com.belvovio.signature.internal.drawing4.PointF2 end2) {
		// Shifts end2 by the offset from start1 to start2 so the second direction also starts at
		// start1, then measures the angle there. Example: start1 (0,0), end1 (1,0), start2 (5,5)
		// and end2 (5,7) move end2 to (0,2), giving HALF_PI.
		float dx = start2.getX() - start1.getX();
		float dy = start2.getY() - start1.getY();

		com.belvovio.signature.internal.drawing4.PointF2 shadedPoint = new com.belvovio.signature.internal.drawing4.PointF2(end2.getX() - dx, end2.getY() - dy);

		return angleAtVertexFloat(start1, end1, shadedPoint);
	}
//	angleAtOffsetVertexFloat

	public static double angleAtOffsetVertexInt(com.belvovio.signature.internal.drawing4.IntPoint start1, com.belvovio.signature.internal.drawing4.IntPoint end1, com.belvovio.signature.internal.drawing4.IntPoint start2, com.belvovio.signature.internal.drawing4.IntPoint end2) {
		// The shift stays in int, so the moved end is exact before angleAtVertexInt converts the
		// vectors.
		int dx = start2.getX() - start1.getX();
		int dy = start2.getY() - start1.getY();

		com.belvovio.signature.internal.drawing4.IntPoint shadedPoint = new com.belvovio.signature.internal.drawing4.IntPoint(end2.getX() - dx, end2.getY() - dy);

		return angleAtVertexInt(start1, end1, shadedPoint);
	}
//	angleAtOffsetVertexInt

	public static DualSize intersectAxes(LineGeometry l1, LineGeometry l2) {
		// Solves y = XPart * x + YPart for both lines. Equal slopes, including two lines with the
		// same 1e9 vertical slope, give no point.
		double maxCoord = 65536.0;
		double minCoord = 16384.0;

		double div = l2.getXPart() - l1.getXPart();

		// The slope comparison is exact, so nearly parallel lines still produce a far-off
		// crossing, which the coordinate window below then rejects.
		if (0 == div) {
			return null;
		}

		// Example: y = 2x + 1 and y = -x + 4 give div = -3, x = (1 - 4) / -3 = 1 and y = (-1 * 1 -
		// 2 * 4) / -3 = 3.
		double x = (l1.getYPart() - l2.getYPart()) / div;
		double y = (l2.getXPart() * l1.getYPart() - l1.getXPart() * l2.getYPart()) / div;

		// Crossings with x or y outside [-16384, 65536] are reported as none, so callers handle
		// very distant crossings the same way as parallel lines.
		if (x < -minCoord || maxCoord < x || y < -minCoord || maxCoord < y) {
			return null;
		}

		return new DualSize(new com.belvovio.signature.internal.drawing4.PointF2((float) x, (float) y));
	}
//	intersectAxes

	public static com.belvovio.signature.internal.drawing4.PointF2 intersectAxesOrDefaultFloat(LineGeometry line1, LineGeometry line2, com.belvovio.signature.internal.drawing4.PointF2 defaultValue) {
		// Falls back to a copy of defaultValue when intersectAxes finds no point; the integer
		// version below follows the same rule.
		DualSize value = intersectAxes(line1, line2);

		if (null != value) {
			return value.getDoubleSize();
		}

		return defaultValue.copy();
	}
//	intersectAxesOrDefaultFloat

	public static com.belvovio.signature.internal.drawing4.IntPoint intersectAxesOrDefaultInt(LineGeometry line1, LineGeometry line2, com.belvovio.signature.internal.drawing4.IntPoint defaultValue) {
		DualSize value = intersectAxes(line1, line2);

		if (null != value) {
			return value.getIntSize();
		}

		return defaultValue.copy();
	}
//	intersectAxesOrDefaultInt

	public static DualSize intersectSegmentsInt(com.belvovio.signature.internal.drawing4.IntPoint seg1Start, com.belvovio.signature.internal.drawing4.IntPoint seg1End, com.belvovio.signature.internal.drawing4.IntPoint seg2Start, com.belvovio.signature.internal.drawing4.IntPoint seg2End) {
		// Intersects the infinite lines through the two segments; whether the point lies within
		// either segment is not checked.
		LineGeometry line1 = new LineGeometry(seg1Start, seg1End);
		LineGeometry line2 = new LineGeometry(seg2Start, seg2End);

		return intersectAxes(line1, line2);
	}
//	intersectSegmentsInt

	public static com.belvovio.signature.internal.drawing4.IntPoint intersectSegmentsOrDefaultInt(com.belvovio.signature.internal.drawing4.IntPoint seg1Start, com.belvovio.signature.internal.drawing4.IntPoint seg1End, com.belvovio.signature.internal.drawing4.IntPoint seg2Start, com.belvovio.signature.internal.drawing4.IntPoint seg2End, com.belvovio.signature.internal.drawing4.IntPoint defaultValue) {
		// Unlike intersectAxesOrDefaultInt, the caller's defaultValue object itself is returned
		// when there is no crossing.
		LineGeometry line1 = new LineGeometry(seg1Start, seg1End);
		LineGeometry line2 = new LineGeometry(seg2Start, seg2End);

		DualSize value = intersectAxes(line1, line2);

		if (null != value) {
			return value.getIntSize();
		}

		return defaultValue;
	}
//	intersectSegmentsOrDefaultInt

	public static com.belvovio.signature.internal.drawing4.PointF2 intersectSegmentsOrDefaultFloat(com.belvovio.signature.internal.drawing4.PointF2 seg1Start, com.belvovio.signature.internal.drawing4.PointF2 seg1End, com.belvovio.signature.internal.drawing4.PointF2 seg2Start, com.belvovio.signature.internal.drawing4.PointF2 seg2End, com.belvovio.signature.internal.drawing4.PointF2 defaultValue) {
		LineGeometry line1 = new LineGeometry(seg1Start, seg1End);
		LineGeometry line2 = new LineGeometry(seg2Start, seg2End);

		DualSize value = intersectAxes(line1, line2);
		if (null != value) {
			return value.getDoubleSize();
		}

		return defaultValue;
	}
//	intersectSegmentsOrDefaultFloat

	public static LineGeometry lineThroughPointAtAngle(double angle, com.belvovio.signature.internal.drawing4.PointF2 point) {
		// Builds the line through point perpendicular to the direction angle: tan(angle + HALF_PI)
		// is the perpendicular slope, and atan maps it back into (-HALF_PI, HALF_PI). A zero angle
		// has a vertical perpendicular, so the slope 1e9 is used there. Example: angle PI/4
		// through (2,3) gives slope -1, angle -PI/4 and intercept 3 + 2 = 5.
		double k;
		double ang;

		if (0.0f != angle) {
// Formula -- tan(x) = sin(x) / cos(x)
			k = Math.tan(angle + HALF_PI);
			ang = Math.atan(k);
		} else {
			k = 1000000000.0;
			ang = Math.atan(k);
		}

		double b = point.getY() - k * point.getX();

		return new LineGeometry(k, b, ang);
	}
//	lineThroughPointAtAngle

	public static LineGeometry lineThroughPointAtAngleInt(double angle, com.belvovio.signature.internal.drawing4.IntPoint point) {
		return lineThroughPointAtAngle(angle, new com.belvovio.signature.internal.drawing4.PointF2(point.getX(), point.getY()));
	}
//	lineThroughPointAtAngleInt

	public static LineGeometry lineThroughPointAtAngleAlt(double angle, com.belvovio.signature.internal.drawing4.PointF2 point) {
		// Unlike lineThroughPointAtAngle, the slope is tan(angle) itself, so the line runs along
		// the direction. Angles within 1e-6 of plus or minus HALF_PI use the slope 1e9 instead of
		// their huge tangent. Taking atan again folds the stored angle into (-HALF_PI, HALF_PI),
		// so angle 2.0 becomes about -1.142.
		double k;
		double ang;

		if (1e-6 < MathUtil.abs(MathUtil.abs(angle) - HALF_PI)) {
			k = Math.tan(angle);
			ang = Math.atan(k);
		} else {
			k = 1000000000.0;
			ang = Math.atan(k);
		}

		double b = point.getY() - k * point.getX();

		return new LineGeometry(k, b, ang);
	}
//	lineThroughPointAtAngleAlt

	public static LineGeometry lineThroughPointAtAngleAltInt(double angle, com.belvovio.signature.internal.drawing4.IntPoint point) {
		return lineThroughPointAtAngleAlt(angle, new com.belvovio.signature.internal.drawing4.PointF2(point.getX(), point.getY()));
	}
//	lineThroughPointAtAngleAltInt

	public static double perpendicularAngle(double angle) {
		// Angle of the perpendicular direction, folded by atan into (-HALF_PI, HALF_PI); e.g. 0.5
		// gives about 0.5 - HALF_PI = -1.071, and 0 uses slope 1e9, giving just under HALF_PI.
		double k;

		if (0.0f != angle) {
			k = Math.tan(angle + HALF_PI);
		} else {
			k = 1000000000.0;
		}

		return Math.atan(k);
	}
//	perpendicularAngle

	public static double distanceToSegmentInt(com.belvovio.signature.internal.drawing4.IntPoint point, com.belvovio.signature.internal.drawing4.IntPoint segStart, com.belvovio.signature.internal.drawing4.IntPoint segEnd) {
		return distanceToSegmentFloat(new com.belvovio.signature.internal.drawing4.PointF2(point.getX(), point.getY()), new com.belvovio.signature.internal.drawing4.PointF2(segStart.getX(), segStart.getY()), new com.belvovio.signature.internal.drawing4.PointF2(segEnd.getX(), segEnd.getY()));
	}
//	distanceToSegmentInt

	public static double distanceToSegmentFloat(com.belvovio.signature.internal.drawing4.PointF2 point, com.belvovio.signature.internal.drawing4.PointF2 segStart, com.belvovio.signature.internal.drawing4.PointF2 segEnd) {
		// lineThroughPointAtAngle with the segment's angle gives the perpendicular through point,
		// and intersectAxes gives its foot on the segment's line. When no crossing is found, the
		// initial 1e9 is returned.
		double resultDist = 1000000000.0;

		LineGeometry segment = new LineGeometry(segStart, segEnd);
		double dist = distanceFloat(segStart, segEnd);
		LineGeometry line = lineThroughPointAtAngle(segment.getAngle(), point);

		DualSize s = intersectAxes(segment, line);
		if (null != s) {
			double dist1;
			double dist2;
			double d;

			com.belvovio.signature.internal.drawing4.PointF2 intersection = s.getDoubleSize();
			dist1 = distanceFloat(segStart, intersection);
			dist2 = distanceFloat(segEnd, intersection);

			// The foot lies on the segment only when it is no farther than the segment length from
			// both ends; otherwise the nearer endpoint gives the distance. Example: segment
			// (0,0)-(4,0) and point (6,3) give foot (6,0), 6 from the start, so the result is the
			// distance to (4,0), about 3.606.
			if (dist1 <= dist && dist2 <= dist) {
				resultDist = distanceFloat(point, intersection);
			} else {
				d = distanceFloat(point, segStart);
				resultDist = MathUtil.min(resultDist, d);
				d = distanceFloat(point, segEnd);
				resultDist = MathUtil.min(resultDist, d);
			}
		}

		return resultDist;
	}
//	distanceToSegmentFloat

	public static boolean segmentsOverlapInt(com.belvovio.signature.internal.drawing4.IntPoint seg1Start, com.belvovio.signature.internal.drawing4.IntPoint seg1End, com.belvovio.signature.internal.drawing4.IntPoint seg2Start, com.belvovio.signature.internal.drawing4.IntPoint seg2End, double tolerance) {
		return segmentsOverlapFloat(new com.belvovio.signature.internal.drawing4.PointF2(seg1Start.getX(), seg1Start.getY()), new com.belvovio.signature.internal.drawing4.PointF2(seg1End.getX(), seg1End.getY()), new com.belvovio.signature.internal.drawing4.PointF2(seg2Start.getX(), seg2Start.getY()), new com.belvovio.signature.internal.drawing4.PointF2(seg2End.getX(), seg2End.getY()), tolerance);
	}
//	segmentsOverlapInt

	public static boolean segmentsOverlapFloat(com.belvovio.signature.internal.drawing4.PointF2 seg1Start, com.belvovio.signature.internal.drawing4.PointF2 seg1End, com.belvovio.signature.internal.drawing4.PointF2 seg2Start, com.belvovio.signature.internal.drawing4.PointF2 seg2End, double tolerance) {
		// First tests whether the two lines cross inside both segments, using the same
		// end-distance check as distanceToSegmentFloat; such a crossing counts as overlap.
		LineGeometry line1 = new LineGeometry(seg1Start, seg1End);
		LineGeometry line2 = new LineGeometry(seg2Start, seg2End);
		double length1 = distanceFloat(seg1Start, seg1End);
		double length2 = distanceFloat(seg2Start, seg2End);

		DualSize s = intersectAxes(line1, line2);
		if (null != s) {
			com.belvovio.signature.internal.drawing4.PointF2 intersection = s.getDoubleSize();
			double dist1 = distanceFloat(seg1Start, intersection);
			double dist2 = distanceFloat(seg1End, intersection);
			double dist3 = distanceFloat(seg2Start, intersection);
			double dist4 = distanceFloat(seg2End, intersection);

			if (dist1 <= length1 && dist2 <= length1 && dist3 <= length2 && dist4 <= length2) {
				return true;
			}
		}

// Project the ends of the first segment onto the line of the second one
		LineGeometry normal1 = lineThroughPointAtAngle(line1.getAngle(), seg1Start);
		// Both perpendiculars are taken to the first segment's line. A missing crossing yields the
		// point (1e9, 1e9), so distances to it are huge.
		LineGeometry normal2 = lineThroughPointAtAngle(line1.getAngle(), seg1End);
		com.belvovio.signature.internal.drawing4.PointF2 projStart = intersectAxesOrDefaultFloat(normal1, line2, new com.belvovio.signature.internal.drawing4.PointF2(1.0E9f, 1.0E9f));
		com.belvovio.signature.internal.drawing4.PointF2 projEnd = intersectAxesOrDefaultFloat(normal2, line2, new com.belvovio.signature.internal.drawing4.PointF2(1.0E9f, 1.0E9f));

		double d1 = distanceFloat(seg2Start, projStart);
		double d2 = distanceFloat(seg2Start, projEnd);
		double d3 = distanceFloat(seg2End, projStart);
		double d4 = distanceFloat(seg2End, projEnd);

		// A projection within length2 + tolerance of both ends of the second segment lies on it or
		// just beyond. Example: length2 10, tolerance 2 and a projection 1 past seg2End give
		// distances 1 and 11, both at most 12, so the result is true.
		double limit = length2 + tolerance;
		if (d1 <= limit && d3 <= limit) {
			return true;
		}
		if (d2 <= limit && d4 <= limit) {
			return true;
		}

		// Otherwise the second segment counts as covered when both its ends lie within the
		// projected span plus tolerance of both projections.
		double projLimit = distanceFloat(projStart, projEnd) + tolerance;
		if (d1 <= projLimit && d2 <= projLimit && d3 <= projLimit && d4 <= projLimit) {
			return true;
		}

		return false;
	}
//	segmentsOverlapFloat

	public static double distanceBetweenSegmentsInt(com.belvovio.signature.internal.drawing4.IntPoint seg1Start, com.belvovio.signature.internal.drawing4.IntPoint seg1End, com.belvovio.signature.internal.drawing4.IntPoint seg2Start, com.belvovio.signature.internal.drawing4.IntPoint seg2End) {
		return distanceBetweenSegmentsFloat(new com.belvovio.signature.internal.drawing4.PointF2(seg1Start.getX(), seg1Start.getY()), new com.belvovio.signature.internal.drawing4.PointF2(seg1End.getX(), seg1End.getY()), new com.belvovio.signature.internal.drawing4.PointF2(seg2Start.getX(), seg2Start.getY()), new com.belvovio.signature.internal.drawing4.PointF2(seg2End.getX(), seg2End.getY()));
	}
//	distanceBetweenSegmentsInt

	public static double distanceBetweenSegmentsFloat(com.belvovio.signature.internal.drawing4.PointF2 seg1Start, com.belvovio.signature.internal.drawing4.PointF2 seg1End, com.belvovio.signature.internal.drawing4.PointF2 seg2Start, com.belvovio.signature.internal.drawing4.PointF2 seg2End) {
		// Zero when the segments cross; otherwise the minimum of the four
		// endpoint-to-other-segment distances, which for non-crossing segments is their distance.
		// The 1e9 start caps the result at the value distanceToSegmentFloat returns when it finds
		// no foot.
		double resultDist = 1000000000.0;

		LineGeometry line1 = new LineGeometry(seg1Start, seg1End);
		LineGeometry line2 = new LineGeometry(seg2Start, seg2End);
		double length1 = distanceFloat(seg1Start, seg1End);
		double length2 = distanceFloat(seg2Start, seg2End);

		DualSize s = intersectAxes(line1, line2);
		if (null != s) {
			com.belvovio.signature.internal.drawing4.PointF2 intersection = s.getDoubleSize();
			double dist1 = distanceFloat(seg1Start, intersection);
			double dist2 = distanceFloat(seg1End, intersection);
			double dist3 = distanceFloat(seg2Start, intersection);
			double dist4 = distanceFloat(seg2End, intersection);

// The segments cross each other
			if (dist1 <= length1 && dist2 <= length1 && dist3 <= length2 && dist4 <= length2) {
				return 0.0;
			}
		}

		return MathUtil.min(MathUtil.min(MathUtil.min(MathUtil.min(resultDist, distanceToSegmentFloat(seg1Start, seg2Start, seg2End)), distanceToSegmentFloat(seg1End, seg2Start, seg2End)), distanceToSegmentFloat(seg2Start, seg1Start, seg1End)), distanceToSegmentFloat(seg2End, seg1Start, seg1End));
	}
//	distanceBetweenSegmentsFloat

	public static com.belvovio.signature.internal.drawing4.IntPoint perpendicularOffsetPointInt(double distance, LineGeometry line, com.belvovio.signature.internal.drawing4.IntPoint origin, com.belvovio.signature.internal.drawing4.IntPoint reference, boolean farther) {
		// The float result is rounded to integers with MathUtil.round.
		com.belvovio.signature.internal.drawing4.PointF2 floatPoint = perpendicularOffsetPoint(distance, line, new com.belvovio.signature.internal.drawing4.PointF2(origin.getX(), origin.getY()), new com.belvovio.signature.internal.drawing4.PointF2(reference.getX(), reference.getY()), farther);

		return new com.belvovio.signature.internal.drawing4.IntPoint((int) MathUtil.round(floatPoint.getX()), (int) MathUtil.round(floatPoint.getY()));
	}
//	perpendicularOffsetPointInt

	public static com.belvovio.signature.internal.drawing4.PointF2 perpendicularOffsetPointFromSegment(double distance, com.belvovio.signature.internal.drawing4.PointF2 origin, com.belvovio.signature.internal.drawing4.PointF2 reference, boolean farther) {
		// Builds the line from origin to reference and uses it as the line argument, with
		// reference also deciding between the candidates.
		return perpendicularOffsetPoint(distance, new LineGeometry(origin, reference), origin, reference, farther);
	}
//	perpendicularOffsetPointFromSegment

	// Point at the given distance from origin, perpendicular to the line; picks the candidate farther from or closer to reference
	public static com.belvovio.signature.internal.drawing4.PointF2 perpendicularOffsetPoint(double distance, LineGeometry line, com.belvovio.signature.internal.drawing4.PointF2 origin, com.belvovio.signature.internal.drawing4.PointF2 reference, boolean farther) {
		// k is the tangent of the folded difference between the line angle and HALF_PI. With dy =
		// distance / sqrt(1 + k*k) and dx = k * dy, dx*dx + dy*dy equals distance*distance. For
		// angle 0 the tangent is about 1.6e16, so dx is nearly distance and dy nearly 0, and
		// distance 5 from (10,10) yields about (15,10) and (5,10). For angle PI/4 and distance
		// sqrt(2), dx = dy = 1.
		double k = Math.tan(normalizedAngleDiff(line.getAngle(), HALF_PI));
		double dy = MathUtil.sqrt(distance * distance / (1.0 + k * k));
		double dx = k * dy;

		com.belvovio.signature.internal.drawing4.PointF2 candidate1 = new com.belvovio.signature.internal.drawing4.PointF2();
		com.belvovio.signature.internal.drawing4.PointF2 candidate2 = new com.belvovio.signature.internal.drawing4.PointF2();

		// The sign of the angle picks which pairing of dx and dy signs forms the two opposite
		// candidates, each at distance from origin.
		if (0.0 <= line.getAngle()) {
			candidate1 = new com.belvovio.signature.internal.drawing4.PointF2(origin.getX() + (float) dx, origin.getY() + (float) dy);
			candidate2 = new com.belvovio.signature.internal.drawing4.PointF2(origin.getX() - (float) dx, origin.getY() - (float) dy);
		} else {
			candidate1 = new com.belvovio.signature.internal.drawing4.PointF2(origin.getX() + (float) dx, origin.getY() - (float) dy);
			candidate2 = new com.belvovio.signature.internal.drawing4.PointF2(origin.getX() - (float) dx, origin.getY() + (float) dy);
		}

		double dist1 = distanceFloat(reference, candidate1);
		double dist2 = distanceFloat(reference, candidate2);

		com.belvovio.signature.internal.drawing4.PointF2 result = candidate1.copy();
		// With farther set, candidate2 is used unless candidate1 is strictly farther from
		// reference. Otherwise candidate2 is used only when strictly closer, so ties go to
		// candidate2 and candidate1 respectively.
		if (farther) {
			if (dist1 <= dist2) {
				candidate2.copyTo(result);
			}
		} else if (dist2 < dist1) {
			candidate2.copyTo(result);
		}

		return result;
	}
//	perpendicularOffsetPoint

	public static PointPair perpendicularOffsetsFromLine(double distance, LineGeometry line, com.belvovio.signature.internal.drawing4.PointF2 origin) {
		return perpendicularOffsets(distance, line.getAngle(), origin);
	}
//	perpendicularOffsetsFromLine

	// Both points at the given distance from origin, perpendicular to the direction of the angle
	public static PointPair perpendicularOffsets(double distance, double angle, com.belvovio.signature.internal.drawing4.PointF2 origin) {
		PointPair pair = new PointPair();

		// Same offset construction as perpendicularOffsetPoint, returning both candidates without
		// choosing; first always holds the positive dx.
		double k = Math.tan(normalizedAngleDiff(angle, HALF_PI));
		double dy = MathUtil.sqrt(distance * distance / (1.0 + k * k));
		double dx = k * dy;

		com.belvovio.signature.internal.drawing4.PointF2 candidate1 = new com.belvovio.signature.internal.drawing4.PointF2();
		com.belvovio.signature.internal.drawing4.PointF2 candidate2 = new com.belvovio.signature.internal.drawing4.PointF2();

		if (0.0 <= angle) {
			candidate1 = new com.belvovio.signature.internal.drawing4.PointF2(origin.getX() + (float) dx, origin.getY() + (float) dy);
			candidate2 = new com.belvovio.signature.internal.drawing4.PointF2(origin.getX() - (float) dx, origin.getY() - (float) dy);
		} else {
			candidate1 = new com.belvovio.signature.internal.drawing4.PointF2(origin.getX() + (float) dx, origin.getY() - (float) dy);
			candidate2 = new com.belvovio.signature.internal.drawing4.PointF2(origin.getX() - (float) dx, origin.getY() + (float) dy);
		}

		pair.first = candidate1;
		pair.second = candidate2;

		return pair;
	}
//	perpendicularOffsets

	public static com.belvovio.signature.internal.drawing4.PointF2 offsetPointByDistance(double angle, double distance, com.belvovio.signature.internal.drawing4.PointF2 origin, com.belvovio.signature.internal.drawing4.PointF2 reference, boolean closer) {
		// With closer set, second is used only when strictly closer to reference; otherwise it is
		// used only when strictly farther. Equal distances keep first.
		PointPair pair = perpendicularOffsets(distance, angle, origin);
		com.belvovio.signature.internal.drawing4.PointF2 result = pair.first.copy();

		double dist1 = distanceFloat(pair.first, reference);
		double dist2 = distanceFloat(pair.second, reference);

		if (closer) {
			if (dist2 < dist1) {
				pair.second.copyTo(result);
			}
		} else if (dist1 < dist2) {
			pair.second.copyTo(result);
		}

		return result;
	}
//	offsetPointByDistance

	public static com.belvovio.signature.internal.drawing4.PointF2 offsetPointByDistanceFromLine(LineGeometry line, double distance, com.belvovio.signature.internal.drawing4.PointF2 origin, com.belvovio.signature.internal.drawing4.PointF2 reference, boolean closer) {
		return offsetPointByDistance(line.getAngle(), distance, origin, reference, closer);
	}
//	offsetPointByDistanceFromLine

	public static com.belvovio.signature.internal.drawing4.PointF2 offsetPointBySide(double angle, double distance, com.belvovio.signature.internal.drawing4.PointF2 origin, com.belvovio.signature.internal.drawing4.PointF2 reference, boolean left) {
		// isLeft tests reference against the ray from origin to the second offset. Second is
		// returned when that answer matches the left flag, and first otherwise; a reference
		// collinear with the ray counts as left.
		PointPair pair = perpendicularOffsets(distance, angle, origin);
		com.belvovio.signature.internal.drawing4.PointF2 result = pair.first.copy();

		boolean isLeft = isLeftTurnFloat(origin, pair.second, reference);

		if (left && isLeft) {
			pair.second.copyTo(result);
		}
		if (!left && !isLeft) {
			pair.second.copyTo(result);
		}

		return result;
	}
//	offsetPointBySide

	public static com.belvovio.signature.internal.drawing4.PointF2 offsetPointBySideFromLine(LineGeometry line, double distance, com.belvovio.signature.internal.drawing4.PointF2 origin, com.belvovio.signature.internal.drawing4.PointF2 reference, boolean left) {
		return offsetPointBySide(line.getAngle(), distance, origin, reference, left);
	}
//	offsetPointBySideFromLine

	public static boolean isPointInTriangleFloat(com.belvovio.signature.internal.drawing4.PointF2 t1, com.belvovio.signature.internal.drawing4.PointF2 t2, com.belvovio.signature.internal.drawing4.PointF2 t3, com.belvovio.signature.internal.drawing4.PointF2 point) {
		// Each d is the cross product of an edge with the vector from point, and the point is
		// inside or on the boundary when all three share a sign, zeros included. Example: triangle
		// (0,0), (4,0), (0,4) and point (1,1) give d1 = 4, d2 = 8, d3 = 4, so true. Unlike the
		// integer version, three zeros count as inside with no extent check.
		float d1, d2, d3;
		boolean hasNeg, hasPos;

		d1 = ((t1.getX() - point.getX()) * (t2.getY() - t1.getY()) - (t2.getX() - t1.getX()) * (t1.getY() - point.getY()));
		d2 = ((t2.getX() - point.getX()) * (t3.getY() - t2.getY()) - (t3.getX() - t2.getX()) * (t2.getY() - point.getY()));
		d3 = ((t3.getX() - point.getX()) * (t1.getY() - t3.getY()) - (t1.getX() - t3.getX()) * (t3.getY() - point.getY()));

		hasNeg = (d1 >= 0 && d2 >= 0 && d3 >= 0);
		hasPos = (d1 <= 0 && d2 <= 0 && d3 <= 0);

		return (hasNeg || hasPos);
	}
//	isPointInTriangleFloat

	public static boolean isPointInTriangleInt(com.belvovio.signature.internal.drawing4.IntPoint t1, com.belvovio.signature.internal.drawing4.IntPoint t2, com.belvovio.signature.internal.drawing4.IntPoint t3, com.belvovio.signature.internal.drawing4.IntPoint point) {
		int d1, d2, d3;
		boolean hasNeg, hasPos;

		d1 = ((t1.getX() - point.getX()) * (t2.getY() - t1.getY()) - (t2.getX() - t1.getX()) * (t1.getY() - point.getY()));
		d2 = ((t2.getX() - point.getX()) * (t3.getY() - t2.getY()) - (t3.getX() - t2.getX()) * (t2.getY() - point.getY()));
		d3 = ((t3.getX() - point.getX()) * (t1.getY() - t3.getY()) - (t1.getX() - t3.getX()) * (t3.getY() - point.getY()));

		// All three are zero only for a degenerate triangle with the point on its line, and then
		// the vertices' bounding box decides. Example: vertices (0,0), (2,2), (4,4) accept (3,3)
		// but not (5,5).
		if (0 == d1 && 0 == d2 && 0 == d3) {
			int MinX = MathUtil.min(MathUtil.min(t1.getX(), t2.getX()), t3.getX());
			int MaxX = MathUtil.max(MathUtil.max(t1.getX(), t2.getX()), t3.getX());
			int MinY = MathUtil.min(MathUtil.min(t1.getY(), t2.getY()), t3.getY());
			int MaxY = MathUtil.max(MathUtil.max(t1.getY(), t2.getY()), t3.getY());

			if (point.getX() >= MinX && point.getX() <= MaxX && point.getY() >= MinY && point.getY() <= MaxY) {
				return true;
			} else {
				return false;
			}
		} else {
			hasNeg = (d1 >= 0 && d2 >= 0 && d3 >= 0);
			hasPos = (d1 <= 0 && d2 <= 0 && d3 <= 0);

			return (hasNeg || hasPos);
		}
	}
//	isPointInTriangleInt

	public static double triangleAreaInt(com.belvovio.signature.internal.drawing4.IntPoint p1, com.belvovio.signature.internal.drawing4.IntPoint p2, com.belvovio.signature.internal.drawing4.IntPoint p3) {
		// Half the absolute cross product of two edge vectors, formed in int before widening.
		// Example: (0,0), (4,0), (0,3) give |0 - (-4) * 3| / 2 = 6.
		return (1.0 / 2.0) * MathUtil.abs((p1.getX() - p3.getX()) * (p2.getY() - p1.getY()) - (p1.getX() - p2.getX()) * (p3.getY() - p1.getY()));
	}
//	triangleAreaInt

	public static double triangleAreaFloat(com.belvovio.signature.internal.drawing4.PointF2 p1, com.belvovio.signature.internal.drawing4.PointF2 p2, com.belvovio.signature.internal.drawing4.PointF2 p3) {
		return (1.0 / 2.0) * MathUtil.abs((p1.getX() - p3.getX()) * (p2.getY() - p1.getY()) - (p1.getX() - p2.getX()) * (p3.getY() - p1.getY()));
	}
//	triangleAreaFloat

	public static double quadAreaInt(Quad quad) {
		// Splits along the first-third diagonal into triangles (first, second, third) and (first,
		// fourth, third); for a convex quad with vertices in order, this sum is its area.
		return 0.0 + triangleAreaInt(quad.first, quad.second, quad.third) + triangleAreaInt(quad.first, quad.fourth, quad.third);
	}
//	quadAreaInt

	public static double quadAreaFloat(QuadGroup quad) {
		return 0.0 + triangleAreaFloat(quad.first, quad.second, quad.third) + triangleAreaFloat(quad.first, quad.fourth, quad.third);
	}
//	quadAreaFloat

	public static double signedDistanceToLineFloat(com.belvovio.signature.internal.drawing4.PointF2 lineStart, com.belvovio.signature.internal.drawing4.PointF2 point, com.belvovio.signature.internal.drawing4.PointF2 lineEnd) {
		// The point is the middle argument. Returns the unsigned perpendicular distance from point
		// to the line through lineStart and lineEnd as the absolute cross product over the line
		// length, and 0 when the two line points coincide. Example: line (0,0)-(4,0) and point
		// (1,3) give a = -4, b = 0 and |-4 * 3| / 4 = 3.
		double a, b;

		a = lineStart.getX() - lineEnd.getX();
		b = lineEnd.getY() - lineStart.getY();

		if (0.0 == a & 0.0 == b) {
			return 0.0;
		}

		return MathUtil.abs(a * (point.getY() - lineStart.getY()) - (lineStart.getX() - point.getX()) * b) / MathUtil.sqrt(a * a + b * b);
	}
//	signedDistanceToLineFloat

	public static double signedDistanceToLineInt(com.belvovio.signature.internal.drawing4.IntPoint lineStart, com.belvovio.signature.internal.drawing4.IntPoint point, com.belvovio.signature.internal.drawing4.IntPoint lineEnd) {
		double a, b;

		a = lineStart.getX() - lineEnd.getX();
		b = lineEnd.getY() - lineStart.getY();

		if (0.0 == a & 0.0 == b) {
			return 0.0;
		}

		return MathUtil.abs(a * (point.getY() - lineStart.getY()) - (lineStart.getX() - point.getX()) * b) / MathUtil.sqrt(a * a + b * b);
	}
//	signedDistanceToLineInt

	public static com.belvovio.signature.internal.drawing4.PointF2 toFloatPoint(com.belvovio.signature.internal.drawing4.IntPoint intPoint) {
		return new com.belvovio.signature.internal.drawing4.PointF2(intPoint.getX(), intPoint.getY());
	}
//	toFloatPoint

	public static com.belvovio.signature.internal.drawing4.IntPoint roundToIntPoint(com.belvovio.signature.internal.drawing4.PointF2 floatPoint) {
		// Adds 0.5 and truncates, which rounds to nearest for non-negative values; the cast
		// truncates toward zero, so -1.7 becomes -1.
		return new com.belvovio.signature.internal.drawing4.IntPoint((int) (floatPoint.getX() + 0.5f), (int) (floatPoint.getY() + 0.5f));
	}
//	roundToIntPoint

	public static float distanceFloatInt(com.belvovio.signature.internal.drawing4.IntPoint aNum, com.belvovio.signature.internal.drawing4.IntPoint bNum) {

		// The squared differences are summed in int, then the root is taken in double and narrowed
		// to float.
		return (float) Math.sqrt((aNum.getX() - bNum.getX()) * (aNum.getX() - bNum.getX()) + (aNum.getY() - bNum.getY()) * (aNum.getY() - bNum.getY()));
	}
//	distanceFloatInt

	public static float distanceFloatPoints(com.belvovio.signature.internal.drawing4.PointF2 aNum, com.belvovio.signature.internal.drawing4.PointF2 bNum) {

		return (float) MathUtil.sqrt((aNum.getX() - bNum.getX()) * (aNum.getX() - bNum.getX()) + (aNum.getY() - bNum.getY()) * (aNum.getY() - bNum.getY()));
	}
//	distanceFloatPoints

	public static com.belvovio.signature.internal.drawing4.IntPoint projectPointOntoAxisInt(com.belvovio.signature.internal.drawing4.IntPoint point, LineGeometry axis) {
		com.belvovio.signature.internal.drawing4.PointF2 floatPoint = projectPointOntoAxisFloat(new com.belvovio.signature.internal.drawing4.PointF2(point.getX(), point.getY()), axis);

		// Rounds the float foot with the same add-0.5-and-truncate rule as roundToIntPoint.
		return new com.belvovio.signature.internal.drawing4.IntPoint((int) (floatPoint.getX() + 0.5f), (int) (floatPoint.getY() + 0.5f));
	}
//	projectPointOntoAxisInt

	public static com.belvovio.signature.internal.drawing4.PointF2 projectPointOntoAxisFloat(com.belvovio.signature.internal.drawing4.PointF2 point, LineGeometry axis) {
		// The line through point perpendicular to the axis meets the axis at the foot of the
		// perpendicular. When intersectAxes finds none, a copy of the point itself is returned.
		// Example: a horizontal axis y = 2 and point (5,7) give about (5,2).
		LineGeometry l = lineThroughPointAtAngle(axis.getAngle(), point);
		com.belvovio.signature.internal.drawing4.PointF2 axisPoint = intersectAxesOrDefaultFloat(axis, l, point);

		return axisPoint;
	}
//	projectPointOntoAxisFloat

	public static boolean isLeftTurnInt(com.belvovio.signature.internal.drawing4.IntPoint head, com.belvovio.signature.internal.drawing4.IntPoint torso, com.belvovio.signature.internal.drawing4.IntPoint leg) {
		return isLeftTurnFloat(toFloatPoint(head), toFloatPoint(torso), toFloatPoint(leg));
	}
//	isLeftTurnInt

	public static boolean isLeftTurnFloat(com.belvovio.signature.internal.drawing4.PointF2 seg1, com.belvovio.signature.internal.drawing4.PointF2 seg2, com.belvovio.signature.internal.drawing4.PointF2 torso) {
		// Sign of the cross product of seg1->seg2 and seg1->torso, where zero (collinear) counts
		// as a left turn. Example: (0,0), (1,0), (0,1) give 1 * 1 - 0 * 0 = 1, so true.
		com.belvovio.signature.internal.drawing4.PointF2 coeffs1 = new com.belvovio.signature.internal.drawing4.PointF2(seg2.getX() - seg1.getX(), seg2.getY() - seg1.getY());
		com.belvovio.signature.internal.drawing4.PointF2 coeffs2 = new com.belvovio.signature.internal.drawing4.PointF2(torso.getX() - seg1.getX(), torso.getY() - seg1.getY());

		return (0 <= (coeffs1.getX() * coeffs2.getY() - coeffs2.getX() * coeffs1.getY()));
	}
//	isLeftTurnFloat

	public static boolean isPointInQuadInt(Quad quad, com.belvovio.signature.internal.drawing4.IntPoint point) {
		// Splits the quad along the first-third diagonal and tests both triangles, so boundary
		// points count as inside.
		if (isPointInTriangleInt(quad.first, quad.second, quad.third, point)) {
			return true;
		}

		return isPointInTriangleInt(quad.first, quad.third, quad.fourth, point);
	}
//	isPointInQuadInt

	public static boolean isPointInQuadFloat(QuadGroup quad, com.belvovio.signature.internal.drawing4.PointF2 point) {
		if (isPointInTriangleFloat(quad.first, quad.second, quad.third, point)) {
			return true;
		}

		return isPointInTriangleFloat(quad.first, quad.third, quad.fourth, point);
	}
//	isPointInQuadFloat

	public static PointPair2 extremeProjectedPair(com.belvovio.signature.internal.drawing4.IntPoint start, com.belvovio.signature.internal.drawing4.IntPoint end, com.belvovio.signature.internal.drawing4.IntPoint[] points) {
		// First finds the outermost projections of all points along the axis through start and
		// end. It then repeats the search with start, end and those two extremes, so the pair also
		// covers the segment's own ends.
		LineGeometry axis = new LineGeometry(start.copy(), end.copy());
		PointPair2 extremes = new PointPair2(extremeProjectedPoints(axis, points));

		return new PointPair2(extremeProjectedPoints(axis, new com.belvovio.signature.internal.drawing4.IntPoint[]{start, end, extremes.first, extremes.second}));
	}
//	extremeProjectedPair

	// Projects the points onto the axis and widens the first two projections to the outermost ones
	public static PointPair extremeProjectedPoints(LineGeometry axis, com.belvovio.signature.internal.drawing4.IntPoint[] points) {
		// At least two points are needed, since projected[0] and projected[1] seed the search;
		// fewer raise an index exception.
		com.belvovio.signature.internal.drawing4.PointF2[] projected = (com.belvovio.signature.internal.drawing4.PointF2[]) ArrayUtil.unbox(ArrayUtil.createInstance(TypeUtil.getType(com.belvovio.signature.internal.drawing4.PointF2.class), points.length));

		for (int i = 0; i < projected.length; i++) {
			// Each input point is moved onto the axis, so all later distances are positions along
			// one line.
			projectPointOntoAxisFloat(toFloatPoint(points[i].copy()).copy(), axis).copyTo(projected[i]);
		}

		PointPair result = new PointPair(projected[0].copy(), projected[1].copy());
		double baseDist = distanceFloat(projected[0].copy(), projected[1].copy());
		com.belvovio.signature.internal.drawing4.PointF2 candidate = projected[0].copy();

		// First pass: among projections at least as far from projected[1] as from projected[0],
		// keep the one farthest from projected[1], and replace result.first only if it beats
		// baseDist. Example on the x axis with points 2, 5, 0, 8: the candidates are 2 and 0, and
		// 0 lies 5 from 5, beating 3, so first becomes 0.
		double maxDist1 = -1.0;
		for (int i = 0; i < projected.length; i++) {
			double dist = distanceFloat(projected[1].copy(), projected[i].copy());
			if (!(dist < distanceFloat(projected[0].copy(), projected[i].copy())) && maxDist1 < dist) {
				maxDist1 = dist;
				projected[i].copyTo(candidate);
			}
		}

		if (baseDist < maxDist1) {
			candidate.copyTo(result.first);
		}

		// Second pass mirrors the first from result.first: among projections not closer to
		// result.first than to projected[1], the one farthest from result.first replaces
		// result.second when beyond baseDist. In the example, 8 lies 8 from 0, so the pair becomes
		// 0 and 8.
		projected[0].copyTo(candidate);

		double maxDist2 = -1.0;
		for (int i = 0; i < projected.length; i++) {
			double dist = distanceFloat(result.first.copy(), projected[i].copy());
			if (!(dist < distanceFloat(projected[1].copy(), projected[i].copy())) && maxDist2 < dist) {
				maxDist2 = dist;
				projected[i].copyTo(candidate);
			}
		}

		if (baseDist < maxDist2) {
			candidate.copyTo(result.second);
		}

		return result;
	}
//	extremeProjectedPoints

	public static boolean quadsAreClose(Quad quad1, Quad quad2, double maxDistance) {
		// When the bounding boxes do not intersect, the result is false regardless of maxDistance.
		if (!quad1.getBounds().intersectsWith(quad2.getBounds())) {
			return false;
		}

		// A vertex of either quad inside the other counts as close, which covers one quad lying
		// inside the other with no edges meeting.
		if (hasVertexInside(quad1, quad2)) {
			return true;
		}

		if (hasVertexInside(quad2, quad1)) {
			return true;
		}

		// Finally each edge of quad1 is tested against each edge of quad2, using the edges
		// first-second, second-third, third-fourth and first-fourth.
		if (segmentNearQuad(new PointPair2(quad1.first, quad1.second), quad2, maxDistance)) {
			return true;
		}

		if (segmentNearQuad(new PointPair2(quad1.second, quad1.third), quad2, maxDistance)) {
			return true;
		}

		if (segmentNearQuad(new PointPair2(quad1.third, quad1.fourth), quad2, maxDistance)) {
			return true;
		}

		if (segmentNearQuad(new PointPair2(quad1.first, quad1.fourth), quad2, maxDistance)) {
			return true;
		}

		return false;
	}
//	quadsAreClose

	public static boolean segmentNearQuad(PointPair2 segment, Quad quad, double maxDistance) {
		if (segmentGap(segment, new PointPair2(quad.first, quad.second)) <= maxDistance) {
			return true;
		}

		if (segmentGap(segment, new PointPair2(quad.second, quad.third)) <= maxDistance) {
			return true;
		}

		if (segmentGap(segment, new PointPair2(quad.third, quad.fourth)) <= maxDistance) {
			return true;
		}

		if (segmentGap(segment, new PointPair2(quad.first, quad.fourth)) <= maxDistance) {
			return true;
		}

		return false;
	}
//	segmentNearQuad

	public static double segmentGap(PointPair2 segment1, PointPair2 segment2) {
		// For each segment, its larger end distance to the crossing minus its length is how far
		// the crossing lies past it, and the larger of the two values is kept. Example:
		// (0,0)-(4,0) and (6,-1)-(6,1) meet at (6,0); the first gives 6 - 4 = 2 and the second 1 -
		// 2 = -1, so the gap is 2.
		DualSize value = intersectAxes(new LineGeometry(segment1.first, segment1.second), new LineGeometry(segment2.first, segment2.second));

		if (null != value) {
			com.belvovio.signature.internal.drawing4.PointF2 intersection = value.getDoubleSize();
			double length1 = distanceInt(segment1.first, segment1.second);
			double length2 = distanceInt(segment2.first, segment2.second);

// How far the intersection of the lines lies beyond the segments
			double gap = MathUtil.max(MathUtil.max(distanceFloat(toFloatPoint(segment1.first), intersection), distanceFloat(toFloatPoint(segment1.second), intersection)) - length1, MathUtil.max(distanceFloat(toFloatPoint(segment2.first), intersection), distanceFloat(toFloatPoint(segment2.second), intersection)) - length2);

			// Both values are at most 0 when the crossing lies on both segments, so the gap is
			// clamped to 0.
			if (gap < 0.0) {
				gap = 0.0;
			}

			return gap;
		}

		// Parallel lines, or a crossing outside intersectAxes' window, fall back to the
		// endpoint-based segment distance.
		return distanceBetweenSegmentsInt(segment1.first, segment1.second, segment2.first, segment2.second);
	}
//	segmentGap

	public static boolean hasVertexInside(Quad quad, Quad container) {
		// True as soon as any vertex of quad lies inside or on container; the order of checks does
		// not change the result.
		if (isPointInQuadInt(container, quad.first)) {
			return true;
		}

		if (isPointInQuadInt(container, quad.second)) {
			return true;
		}

		if (isPointInQuadInt(container, quad.third)) {
			return true;
		}

		return isPointInQuadInt(container, quad.fourth);
	}
//	hasVertexInside

	public static boolean isConvexQuad(Quad quad) {
		int MiddleX, MiddleY;
		double diff1, diff2, diff3, diff4;
		com.belvovio.signature.internal.drawing4.IntPoint mid;
		com.belvovio.signature.internal.drawing4.IntPoint point1, point2, point3, point4;

		boolean convex;

		// The centroid is the truncated integer mean of the vertices, and the y flip below makes
		// angles grow counter-clockwise with y pointing up.
		mid = quadCentroid(quad);
		mid = mid.copy();
		MiddleX = mid.getX();
		MiddleY = mid.getY();

		com.belvovio.signature.internal.drawing4.IntPoint comparQuad1, comparQuad2, comparQuad3, comparQuad4;
		comparQuad1 = quad.first;
		comparQuad2 = quad.second;
		comparQuad3 = quad.third;
		comparQuad4 = quad.fourth;

// Translating all vertexes of quadrilateral in system relative to the centroid
		point1 = new com.belvovio.signature.internal.drawing4.IntPoint(comparQuad1.getX() - MiddleX, MiddleY - comparQuad1.getY());
		point2 = new com.belvovio.signature.internal.drawing4.IntPoint(comparQuad2.getX() - MiddleX, MiddleY - comparQuad2.getY());
		point3 = new com.belvovio.signature.internal.drawing4.IntPoint(comparQuad3.getX() - MiddleX, MiddleY - comparQuad3.getY());
		point4 = new com.belvovio.signature.internal.drawing4.IntPoint(comparQuad4.getX() - MiddleX, MiddleY - comparQuad4.getY());

// Translating to polar coordinate system
		diff1 = MathUtil.atan2(point1.getY(), point1.getX());
		diff2 = MathUtil.atan2(point2.getY(), point2.getX());
		diff3 = MathUtil.atan2(point3.getY(), point3.getX());
		diff4 = MathUtil.atan2(point4.getY(), point4.getX());

// To evaluate a convex quadrilateral
		if (inOrder(diff1, diff2, diff3, diff4) || inOrder(diff2, diff3, diff4, diff1) || inOrder(diff3, diff4, diff1, diff2) || inOrder(diff4, diff1, diff2, diff3)) {
			convex = true;
		} else {
			convex = false;
		}

		return convex;
	}
//	isConvexQuad

	public static DualSize centroidOfPoints(List points) {
// Starting point's collection emptiness check
		if (points.size() <= 0) {
			return null;
		}

		// Elements that are neither IntPoint nor PointF2 add nothing but still count in the
		// divisor. Example: IntPoint (0,0) and PointF2 (3,6) give (1.5, 3).
		double MiddleX = 0.0;
		double MiddleY = 0.0;

		for (int i = 0; i < points.size(); i++) {
			if (points.get(i) instanceof com.belvovio.signature.internal.drawing4.IntPoint) {
				com.belvovio.signature.internal.drawing4.IntPoint v = (com.belvovio.signature.internal.drawing4.IntPoint) points.get(i);
				MiddleX += v.getX();
				MiddleY += v.getY();
			} else if (points.get(i) instanceof com.belvovio.signature.internal.drawing4.PointF2) {
				com.belvovio.signature.internal.drawing4.PointF2 v = (com.belvovio.signature.internal.drawing4.PointF2) points.get(i);
				MiddleX += v.getX();
				MiddleY += v.getY();
			}
		}
		MiddleX /= points.size();
		MiddleY /= points.size();
		com.belvovio.signature.internal.drawing4.PointF2 midPoint = new com.belvovio.signature.internal.drawing4.PointF2((float) MiddleX, (float) MiddleY);

// If successful, the result of the centroid
		return new DualSize(midPoint);
	}
//	centroidOfPoints

	public static PointPair2 extremePointPair(List<com.belvovio.signature.internal.drawing4.IntPoint> points) {
// Starting point's collection emptiness check
		if (points.size() <= 0) {
			return null;
		}

// Calculating centroid coordinates
		int MiddleX = 0;
		int MiddleY = 0;

		for (int i = 0; i < points.size(); i++) {
			MiddleX += points.get(i).getX();
			MiddleY += points.get(i).getY();
		}
		// Integer division truncates toward zero, so the centroid is approximate; e.g. x values 0,
		// 10 and 4 give 14 / 3 = 4.
		MiddleX /= points.size();
		MiddleY /= points.size();

		com.belvovio.signature.internal.drawing4.IntPoint middle = new com.belvovio.signature.internal.drawing4.IntPoint(MiddleX, MiddleY);

		com.belvovio.signature.internal.drawing4.IntPoint tmp1, tmp2;
		// tmp1 starts at the centroid, and only a strictly larger squared distance replaces it, so
		// if every point coincides with the centroid, tmp1 stays the centroid. Example: points
		// (0,0), (10,0), (4,3) with centroid (4,1) give squared distances 17, 37 and 4, so tmp1 is
		// (10,0).
		tmp1 = middle.copy();
		double Distance1 = 0.0d;

// Search for a point of the initial system, located at the greatest distance from the centroid
		for (int i = 0; i < points.size(); i++) {
			tmp2 = points.get(i).copy();
			double dx1 = middle.getX() - tmp2.getX();
			double dy1 = middle.getY() - tmp2.getY();
			double tmpDist1 = dx1 * dx1 + dy1 * dy1;
			if (Distance1 < tmpDist1) {
				tmp2.copyTo(tmp1);
				Distance1 = tmpDist1;
			}
		}

		com.belvovio.signature.internal.drawing4.IntPoint tmp3, tmp4;
		// Second pass finds the point farthest from tmp1, again by squared distance with strict
		// comparison so the first maximum wins; in the example, (0,0) at 100 beats (4,3) at 45.
		tmp3 = tmp1.copy();
		double Distance2 = 0.0;

// Search for the point that is the furthest away from the point of the system is located farther from the centroid
		for (int i = 0; i < points.size(); i++) {
			tmp4 = points.get(i).copy();
			double dx2 = tmp1.getX() - tmp4.getX();
			double dy2 = tmp1.getY() - tmp4.getY();
			double tmpDist2 = dx2 * dx2 + dy2 * dy2;
			if (Distance2 < tmpDist2) {
				points.get(i).copyTo(tmp3);
				Distance2 = tmpDist2;
			}
		}

// Returns a pair of points found
		return new PointPair2(tmp1, tmp3);
	}
//	extremePointPair

	public static Quad pairCenterQuad(PointPair2 p1, PointPair2 p2) {
		// Converts both integer pairs to float pairs, merges them into an ordered quad and
		// converts the result back to a Quad.
		PointPair tempP1 = new PointPair(p1);
		PointPair tempP2 = new PointPair(p2);

		return new Quad(mergeSegments(tempP1, tempP2));
	}
//	pairCenterQuad

	// Builds a quadrilateral from two segments, orienting them so that their ends do not cross
	public static QuadGroup mergeSegments(PointPair segment1, PointPair segment2) {
		// nearEnd is the end of segment2 closer to segment1.first, with ties going to
		// segment2.first.
		PointPair pair1 = new PointPair(segment1);
		com.belvovio.signature.internal.drawing4.PointF2 nearEnd = segment2.first.copy();

		if (distanceFloat(pair1.first, segment2.second) < distanceFloat(pair1.first, segment2.first)) {
			segment2.second.copyTo(nearEnd);
		}

		// If segment1.first, nearEnd, segment1.second is not a left turn, segment1's ends are
		// swapped in pair1, which sets the winding of the quad.
		if (!isLeftTurnFloat(pair1.first, nearEnd, pair1.second)) {
			segment1.second.copyTo(pair1.first);
			segment1.first.copyTo(pair1.second);
		}

		PointPair pair2 = new PointPair(segment2);
		// The connecting sides pair1.first-pair2.first and pair1.second-pair2.second are tested
		// for crossing. If their lines meet within either side, with both end distances not beyond
		// that side's length, segment2's ends are swapped so the sides no longer cross.
		DualSize value = intersectAxes(new LineGeometry(pair1.first, pair2.first), new LineGeometry(pair1.second, pair2.second));

		if (null != value) {
			double dist1 = distanceFloat(pair1.first, pair2.first);
			double maxDist1 = MathUtil.max(distanceFloat(pair1.first, value.getDoubleSize()), distanceFloat(pair2.first, value.getDoubleSize()));
			double dist2 = distanceFloat(pair1.second, pair2.second);
			double maxDist2 = MathUtil.max(distanceFloat(pair1.second, value.getDoubleSize()), distanceFloat(pair2.second, value.getDoubleSize()));

			if (maxDist1 <= dist1 || maxDist2 <= dist2) {
				segment2.second.copyTo(pair2.first);
				segment2.first.copyTo(pair2.second);
			}
		}

		// The vertex order walks along one connecting side, across segment2, back along the other
		// side and across segment1.
		return new QuadGroup(pair1.first.copy(), pair2.first.copy(), pair2.second.copy(), pair1.second.copy());
	}
//	mergeSegments

	public static com.belvovio.signature.internal.drawing4.Rectangle unionRectangles(com.belvovio.signature.internal.drawing4.Rectangle rect1, com.belvovio.signature.internal.drawing4.Rectangle rect2) {
		// Smallest rectangle covering both. Example: edges left 0, top 0, right 10, bottom 5 and
		// left 5, top 2, right 15, bottom 12 give left 0, top 0, width 15 and height 12.
		int top = MathUtil.min(rect1.getTop(), rect2.getTop());
		int left = MathUtil.min(rect1.getLeft(), rect2.getLeft());
		int right = MathUtil.max(rect1.getRight(), rect2.getRight());
		int bottom = MathUtil.max(rect1.getBottom(), rect2.getBottom());

		return new com.belvovio.signature.internal.drawing4.Rectangle(left, top, right - left, bottom - top);
	}
//	unionRectangles

	public static List<com.belvovio.signature.internal.drawing4.PointF2> rotatePointsFloat(List<com.belvovio.signature.internal.drawing4.PointF2> points, com.belvovio.signature.internal.drawing4.PointF2 center, double angle, boolean inverse) {
		// Each point is rotated about center by x' = cx + cos*dx + sin*dy and y' = cy - sin*dx +
		// cos*dy, and inverse negates the sine to turn the other way. Example: angle HALF_PI about
		// (0,0) moves (1,0) to about (0,-1), or to (0,1) with inverse. The results are new points
		// in a new list, in input order.
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);

		if (inverse) {
			sin = -sin;
		}

		List<com.belvovio.signature.internal.drawing4.PointF2> rotated = new ArrayList<com.belvovio.signature.internal.drawing4.PointF2>();
		for (int i = 0; i < points.size(); i++) {
			com.belvovio.signature.internal.drawing4.PointF2 point = points.get(i);
			com.belvovio.signature.internal.drawing4.PointF2 result = new com.belvovio.signature.internal.drawing4.PointF2();

			float dx = point.getX() - center.getX();
			float dy = point.getY() - center.getY();

			result.setX(center.getX() + cos * dx + sin * dy);
			result.setY(center.getY() - sin * dx + cos * dy);
			rotated.add(result);
		}

		return rotated;
	}
//	rotatePointsFloat

	public static List<com.belvovio.signature.internal.drawing4.IntPoint> rotatePointsInt(List<com.belvovio.signature.internal.drawing4.IntPoint> points, com.belvovio.signature.internal.drawing4.IntPoint center, double angle, boolean inverse) {
		// Same rotation computed in float, with each coordinate rounded by Math.round.
		float cos = (float) MathUtil.cos(angle);
		float sin = (float) Math.sin(angle);

		if (inverse) {
			sin = -sin;
		}

		List<com.belvovio.signature.internal.drawing4.IntPoint> rotated = new ArrayList<com.belvovio.signature.internal.drawing4.IntPoint>();
		for (int i = 0; i < points.size(); i++) {
			com.belvovio.signature.internal.drawing4.IntPoint point = points.get(i);
			com.belvovio.signature.internal.drawing4.IntPoint result = new com.belvovio.signature.internal.drawing4.IntPoint();

			float dx = point.getX() - center.getX();
			float dy = point.getY() - center.getY();

			result.setX(Math.round(center.getX() + cos * dx + sin * dy));
			result.setY(Math.round(center.getY() - sin * dx + cos * dy));
			rotated.add(result);
		}

		return rotated;
	}
//	rotatePointsInt

	public static com.belvovio.signature.internal.drawing4.PointF2 rotatePointFloat(com.belvovio.signature.internal.drawing4.PointF2 point, com.belvovio.signature.internal.drawing4.PointF2 center, double angle, boolean inverse) {
		return rotatePointsFloat(Collections.singletonList(point), center, angle, inverse).get(0);
	}
//	rotatePointFloat

	public static QuadGroup rotateQuad(com.belvovio.signature.internal.drawing4.PointF2 center, QuadGroup quad, double angle, boolean inverse) {
		// Rotates each vertex independently, keeping the quad's vertex order.
		QuadGroup rotated = new QuadGroup();
		rotated.first = rotatePointFloat(quad.first, center, angle, inverse);
		rotated.second = rotatePointFloat(quad.second, center, angle, inverse);
		rotated.third = rotatePointFloat(quad.third, center, angle, inverse);
		rotated.fourth = rotatePointFloat(quad.fourth, center, angle, inverse);

		return rotated;
	}
//	rotateQuad

	// Quadrilateral whose corners are the intersections of consecutive lines
	public static Quad quadFromLines(LineGeometry line1, LineGeometry line2, LineGeometry line3, LineGeometry line4) {
		// Any null line gives null, as does any consecutive pair of lines with no crossing inside
		// intersectAxes' window.
		if (line1 != null && line2 != null && line3 != null && line4 != null) {
			DualSize value1 = intersectAxes(line1, line2);
			if (value1 == null) {
				return null;
			}
			com.belvovio.signature.internal.drawing4.IntPoint corner1 = value1.getIntSize();

			DualSize value2 = intersectAxes(line2, line3);
			if (value2 == null) {
				return null;
			}
			com.belvovio.signature.internal.drawing4.IntPoint corner2 = value2.getIntSize();

			DualSize value3 = intersectAxes(line3, line4);
			if (value3 == null) {
				return null;
			}
			com.belvovio.signature.internal.drawing4.IntPoint corner3 = value3.getIntSize();

			DualSize value4 = intersectAxes(line4, line1);
			if (value4 == null) {
				return null;
			}
			com.belvovio.signature.internal.drawing4.IntPoint corner4 = value4.getIntSize();

			// Any two corners that coincide after conversion to integers make the quad degenerate
			// and return null. The corners are ordered starting with the line4-line1 crossing.
			if (!samePoint(corner4, corner1) && !samePoint(corner4, corner2) && !samePoint(corner4, corner3) && !samePoint(corner1, corner2) && !samePoint(corner1, corner3) && !samePoint(corner2, corner3)) {
				Quad quad = new Quad(corner4, corner1, corner2, corner3);
				// Autoboxing yields the shared Boolean.TRUE and Boolean.FALSE instances, so the !=
				// below compares truth values. Mixed turns mean the outline is not convex, and the
				// method returns null.
				List<Boolean> turns = Arrays.asList(new Boolean[]{isLeftTurnInt(quad.first, quad.second, quad.third), isLeftTurnInt(quad.second, quad.third, quad.fourth), isLeftTurnInt(quad.third, quad.fourth, quad.first), isLeftTurnInt(quad.fourth, quad.first, quad.second)});

// All turns must go in the same direction
				for (int i = 0; i < turns.size() - 1; i++) {
					for (int j = i + 1; j < turns.size(); j++) {
						if (turns.get(i) != turns.get(j)) {
							return null;
						}
					}
				}

				// A quad whose four turns are all not left is reversed, so every returned quad has
				// a left turn at each vertex.
				if (!turns.get(0)) {
					quad = new Quad(quad.fourth, quad.third, quad.second, quad.first);
				}

				return quad;
			}

			return null;
		}

		return null;
	}
//	quadFromLines

	private static boolean samePoint(com.belvovio.signature.internal.drawing4.IntPoint a, com.belvovio.signature.internal.drawing4.IntPoint b) {
		return a.getX() == b.getX() && a.getY() == b.getY();
	}
//	samePoint

	public static com.belvovio.signature.internal.drawing4.IntPoint midpointInt(com.belvovio.signature.internal.drawing4.IntPoint v1, com.belvovio.signature.internal.drawing4.IntPoint v2) {
		// Integer division truncates toward zero: (1,1) and (2,4) give (1,2).
		return new com.belvovio.signature.internal.drawing4.IntPoint((v1.getX() + v2.getX()) / 2, (v1.getY() + v2.getY()) / 2);
	}
//	midpointInt

	public static com.belvovio.signature.internal.drawing4.PointF2 midpointOfFloatPoints(com.belvovio.signature.internal.drawing4.PointF2 v1, com.belvovio.signature.internal.drawing4.PointF2 v2) {
		return new com.belvovio.signature.internal.drawing4.PointF2((v1.getX() + v2.getX()) / 2.0f, (v1.getY() + v2.getY()) / 2.0f);
	}
//	midpointOfFloatPoints

	// Midpoints of the first-fourth and second-third edges of the quad
	public static PointPair2 quadCenters(Quad quad) {
		// The halves are truncated in the same way as in midpointInt.
		com.belvovio.signature.internal.drawing4.IntPoint center1 = new com.belvovio.signature.internal.drawing4.IntPoint((quad.first.getX() + quad.fourth.getX()) / 2, (quad.first.getY() + quad.fourth.getY()) / 2);
		com.belvovio.signature.internal.drawing4.IntPoint center2 = new com.belvovio.signature.internal.drawing4.IntPoint((quad.second.getX() + quad.third.getX()) / 2, (quad.second.getY() + quad.third.getY()) / 2);

		return new PointPair2(center1, center2);
	}
//	quadCenters

	public static Quad largerQuad(Quad q1, Quad q2) {
		// q1 is chosen only when its quadAreaInt is strictly larger, so equal areas return q2; the
		// result is a new Quad built from the chosen one.
		double AreaQuad1 = quadAreaInt(q1);
		double AreaQuad2 = quadAreaInt(q2);

		if (AreaQuad2 < AreaQuad1) {
			return new Quad(q1);
		} else {
			return new Quad(q2);
		}
	}
//	largerQuad

	public static double bisectAngle(double a1, double a2) {
		// a3 is the mean angle and a4 its perpendicular, brought back to at most HALF_PI by
		// subtracting PI. Whichever is closer to a1 as an undirected line is returned, with ties
		// going to a4. Example: a1 = 1.4 and a2 = -1.4 give a3 = 0 and a4 = HALF_PI; a4 is 0.171
		// from a1 against 1.4, so the result is HALF_PI.
		double a3 = (a1 + a2) / 2.0;
		double a4 = a3 + HALF_PI;

		if (a4 > HALF_PI) {
			a4 -= PI;
		}

		double diff1 = normalizedAngleDiff(a3, a1);
		double diff2 = normalizedAngleDiff(a4, a1);
		if (diff1 < diff2) {
			return a3;
		} else {
			return a4;
		}
	}
//	bisectAngle

	public static com.belvovio.signature.internal.drawing4.IntPoint quadCentroid(Quad quad) {
		// Integer mean of the four vertices, truncated toward zero.
		int MiddleX = (quad.first.getX() + quad.second.getX() + quad.third.getX() + quad.fourth.getX()) / 4;
		int MiddleY = (quad.first.getY() + quad.second.getY() + quad.third.getY() + quad.fourth.getY()) / 4;

		return new com.belvovio.signature.internal.drawing4.IntPoint(MiddleX, MiddleY);
	}
//	quadCentroid

	public static LineGeometry bestAxis(List<com.belvovio.signature.internal.drawing4.PointF2> list) {
		// Tries the line through every pair of points and keeps the one with the smallest sum of
		// absolute offsets of all points from projectPointsRoundedFloat, so the work grows with
		// the cube of the list size. With fewer than two points, or sums never below 2147483647,
		// the result stays null; on ties the earlier pair is kept.
		int i, j;
		LineGeometry axis, bestAxis = null;
		double sum, minDist = 2147483647.0;

		for (i = 0; i < list.size(); ++i) {
			for (j = i + 1; j < list.size(); ++j) {
				axis = new LineGeometry(list.get(i).copy(), list.get(j).copy());

				List<Double> projections = projectPointsRoundedFloat(list, axis);

				sum = 0.0;

				for (double d : projections) {
					sum += d;
				}

				if (sum < minDist) {
					minDist = sum;
					bestAxis = axis;
				}
			}
		}

		return bestAxis;
	}
//	bestAxis

}
