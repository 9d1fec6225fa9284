/*
 * Turns an elliptical arc between two points into cubic Bezier segments on a PathFigure, and also
 * fills ellipse control points and scales rectangles by a factor over 96. appendArc calls
 * computeArcPoints, which maps the arc onto a unit circle, builds a Matrix2 back to user space,
 * and gets the segment count and step rotation from computeArcAngles and the handle length from
 * computeArcBulge. A one-element int array returns the outcome: -1 for coincident endpoints, 0 for
 * a straight line, otherwise the number of Bezier segments.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;

import java.util.LinkedList;
import java.util.List;

class ArcGeometry
{
	private static final float EPSILON = 1e-6f;

	/**
	 * Takes the unit-circle start and end vectors and leaves 1 to 4 in count and the cosine and
	 * sine of one segment's rotation in cosAngle and sinAngle, so no segment spans more than 90
	 * degrees; an obtuse pair gives 2 segments for the short arc and 3 for the long one.
	 */
	private static void computeArcAngles(FloatPoint start, FloatPoint end, boolean largeArcFlag, boolean sweepFlag,
		float[] cosAngle, float[] sinAngle, int[] count)
	{
		cosAngle[0] = ((start.getX() * end.getX()) + (start.getY() * end.getY()));
		sinAngle[0] = ((start.getX() * end.getY()) - (start.getY() * end.getX()));

		if (cosAngle[0] >= 0)
		{
			if (!largeArcFlag)
			{
				// 0 <= arc <= 90: the dot and cross products already give the rotation
				count[0] = 1;
				return;
			}
			else
			{
				// 270<= arc < 360
				count[0] = 4;
			}
		}
		else
		{
			count[0] = largeArcFlag ? 3 : 2; // else 90 < arc < 360
		}

		// The signed atan2 angle is forced positive for a positive sweep and negative otherwise,
		// e.g. -pi/2 with sweep becomes 3pi/2, cut into 4 steps of 3pi/8.
		float endAngle = (float)TypeConverter.round(MathHelper.atan2(sinAngle[0], cosAngle[0]), 14);

		if (sweepFlag)
		{
			if (endAngle < 0)
			{
				endAngle += (float)(TypeConverter.round(Math.PI, 14) * 2);
			}
		}
		else
		{
			if (endAngle > 0)
			{
				endAngle -= (float)(TypeConverter.round(Math.PI, 14) * 2);
			}
		}

		float deltaAngle = endAngle / count[0];
		cosAngle[0] = (float)TypeConverter.round(MathHelper.cos(deltaAngle), 14);
		sinAngle[0] = (float)TypeConverter.round(MathHelper.sin(deltaAngle), 14);
	}

	/**
	 * Called with sinAngle 1, acos1 becomes cos² and acos2 sin² of half the step angle t, and the
	 * result is 4(1 - cos(t/2)) / (3 sin(t/2)), the handle length for a unit-radius arc; for
	 * cosAngle 0 (t = 90 degrees) x = y ≈ 0.7071 and the result is ≈ 0.5523. A zero step, or a
	 * numerator below a millionth of x, yields 0.
	 */
	private static float computeArcBulge(float cosAngle, float sinAngle)
	{
		// Calculate a control point
		float square = sinAngle * sinAngle;
		float acos1 = (float)((square + cosAngle) / 2.0f);

		float result = 0;

		if (acos1 < 0)
		{
			return result;
		}

		float acos2 = square - acos1;
		float x = 0;
		float y = 0;

		if (acos2 > 0)
		{
			x = (float)TypeConverter.round(MathHelper.sqrt(acos2), 14);
			y = (float)TypeConverter.round(MathHelper.sqrt(acos1), 14);
		}
		else
		{
			return result;
		}

		float control = 4f * (sinAngle - y) / 3f;
		if (control <= x * 1e-6f)
		{
			result = 0;
		}
		else
		{
			result = 4f * (sinAngle - y) / x / 3f;
		}

		return result;
	}

	/**
	 * Count -1 adds a zero-length polyline at start and count 0 a straight line; otherwise the
	 * list holds three points per segment, and each Bezier begins at the previous segment's last
	 * point, or at start for the first.
	 */
	static void appendArc(FloatPoint start, FloatPoint end, SizeF2 size, float angle, boolean largeArcFlag,
		boolean sweepFlag, PathFigure result)
	{
		int[] count = new int[] {0};
		List<FloatPoint> points = computeArcPoints(start.getX(), start.getY(), size.getWidth(),
			size.getHeight(), angle, largeArcFlag, sweepFlag, end.getX(), end.getY(), count);
		if (count[0] == -1)
		{
			result.addSegment(new PolyLineSegment(start.copy(), start.copy()));
		}
		else if (count[0] == 0)
		{
			result.addSegment(new PolyLineSegment(start.copy(), end.copy()));
		}
		else
		{
			for (int i = 0; i < points.size(); i += 3)
			{
				result.addSegment(new BezierSegment2(i == 0 ? start : points.get(i - 1).copy(),
					points.get(i).copy(), points.get(i + 1).copy(), points.get(i + 2).copy()));
			}
		}
	}

	/**
	 * True when radius squared exceeds lengthSquare times epsilon, e.g. half-chord squared 100
	 * with epsilon 1e-12 needs a radius above 1e-5. A negative radius that passes is set to 0,
	 * which the caller then turns into a straight line.
	 */
	private static boolean clampRadius(float lengthSquare, float epsilon, float[] radius)
	{
		boolean result = radius[0] * radius[0] > lengthSquare * epsilon;
		if (result && radius[0] < 0)
		{
			radius[0] = 0;
		}
		return result;
	}

	private static List<FloatPoint> computeArcPoints(float x1, float y1, float rxfloat, float ryfloat,
		float angledegree, boolean largeArcFlag, boolean sweepFlag, float x2, float y2, int[] count)
	{
		float cx = 0, cy = 0;
		float angle = (float)TypeConverter.round(Math.PI, 14) / 180f;
		float epsilon = 1.0e-12f;

		count[0] = -1;

		final float dx2 = (x2 - x1) / 2f;
		final float dy2 = (y2 - y1) / 2f;
		final float length2 = dx2 * dx2 + dy2 * dy2;
		if (length2 < 1e-12f)
		{
			return null;
		}

		float[] rx = new float[] {rxfloat};
		float[] ry = new float[] {ryfloat};
		boolean iszero = !(clampRadius(length2, epsilon, rx) && clampRadius(length2, epsilon, ry));
		rxfloat = rx[0];
		ryfloat = ry[0];
		if (iszero)
		{
			count[0] = 0;
			return null;
		}
		if (rxfloat == 0 || ryfloat == 0)
		{
			count[0] = 0;
			return null;
		}

		angle *= -angledegree;
		float cosA = (float)TypeConverter.round(MathHelper.cos(angle), 14);
		float sinA = (float)TypeConverter.round(MathHelper.sin(angle), 14);

		float x1dash = dx2 * cosA - dy2 * sinA;
		float y1dash = dx2 * sinA + dy2 * cosA;
		float root;

		float cx1dash = x1dash / rxfloat;
		float cy1dash = y1dash / ryfloat;

		float radiiCheck = cx1dash * cx1dash + cy1dash * cy1dash;
		boolean isScaled = false;
		// A sum above 1 means the radii cannot reach both points, so both are scaled by its root
		// and the chord becomes a diameter centered at its midpoint (cx, cy stay 0); e.g. radii 1
		// with half-chord (2, 0) give sum 4, so radii become 2.
		if (radiiCheck > 1)
		{
			root = (float)TypeConverter.round(MathHelper.sqrt(radiiCheck), 14);
			rxfloat *= root;
			ryfloat *= root;

			isScaled = true;
			cx1dash /= root;
			cy1dash /= root;
		}
		else
		{
			// Otherwise the center sits off the midpoint along the chord's perpendicular by
			// sqrt((1-s)/s), on the side the two flags pick. E.g. radii 5, endpoints (0,0) and
			// (6,0), both flags false: s = 0.36, root ≈ 1.333, offset (0, -0.8), so start is
			// (-0.6, 0.8) and end (0.6, 0.8) on the unit circle.
			root = (float)TypeConverter.round(MathHelper.sqrt((1 - radiiCheck) / radiiCheck), 14);

			if (largeArcFlag != sweepFlag)
			{
				cx = -root * cy1dash;
				cy = root * cx1dash;
			}
			else
			{
				cx = root * cy1dash;
				cy = -root * cx1dash;
			}
		}

		FloatPoint start = new FloatPoint(-cx1dash - cx, -cy1dash - cy);
		FloatPoint end = new FloatPoint(cx1dash - cx, cy1dash - cy);

		// Maps unit-circle coordinates back to user space through the radii, the rotation and the
		// chord midpoint; when not scaled, the translate adds the center offset passed through the
		// matrix's linear part.
		Matrix2 canvas = new Matrix2(cosA * rxfloat, -sinA * rxfloat, sinA * ryfloat, cosA * ryfloat, (x2 + x1) / 2f,
			(y2 + y1) / 2f);
		if (!isScaled)
		{
			canvas.translate(canvas.getM11() * cx + canvas.getM21() * cy,
				canvas.getM12() * cx + canvas.getM22() * cy, 1);
		}

		// Number of Bezier segments and the rotation of one segment
		float[] cosDegree = new float[] {0};
		float[] sinDegree = new float[] {0};
		computeArcAngles(start.copy(), end.copy(), largeArcFlag, sweepFlag, cosDegree, sinDegree, count);

		float dx = cosDegree[0];
		float dy = sinDegree[0];
		float k = computeArcBulge(dx, 1);
		if (!sweepFlag)
		{
			k = -k;
		}

		float ro1 = -k * start.getY();
		float ro2 = k * start.getX();

		List<FloatPoint> c = new LinkedList<FloatPoint>();
		// Each of the count-1 inner segments rotates the current point by one step and emits the
		// handle after it, the handle before the new point, and the new point, all through canvas;
		// the new point's handle is reused for the next segment.
		for (int i = 1; i < count[0]; ++i)
		{
			FloatPoint start2 = new FloatPoint(start.getX() * dx - start.getY() * dy, /* next control point */
				start.getX() * dy + start.getY() * dx);
			float ro3 = -k * start2.getY();
			float ro4 = k * start2.getX();

			c.add(canvas.transform(new FloatPoint(start.getX() + ro1, start.getY() + ro2)).copy());
			c.add(canvas.transform(new FloatPoint(start2.getX() - ro3, start2.getY() - ro4)).copy());
			c.add(canvas.transform(start2.copy()).copy());

			start2.copyTo(start);
			ro1 = ro3;
			ro2 = ro4;
		}

		float ro3 = -k * end.getY();
		float ro4 = k * end.getX();

		c.add(canvas.transform(new FloatPoint(start.getX() + ro1, start.getY() + ro2)).copy());
		c.add(canvas.transform(new FloatPoint(end.getX() - ro3, end.getY() - ro4)).copy());
		// The last point is the requested endpoint itself, not a transformed one, so rounding
		// never moves where the arc ends.
		c.add(new FloatPoint(x2, y2));

		return c;
	}

	/**
	 * Fill 13 control points of ellipse
	 * 
	 * @param src - ellipse source values
	 * @param dst - 13 control points
	 */
	static void fillEllipseControlPoints(Rectangle2 src, FloatPoint[] dst)
	{
		// 0.2761424 is half the 0.5523 quarter-circle handle factor because it multiplies the full
		// width and height, not the radii; dst[0] and dst[12] coincide at the left middle, dst[3],
		// dst[6] and dst[9] are the top, right and bottom midpoints, and the rest are handles,
		// giving four curves. All 13 entries must already exist, since only setters are called.
		float cp = 0.2761424f;
		SizeF2 size = new SizeF2(src.getWidth() * cp, src.getHeight() * cp);
		FloatPoint center = new FloatPoint((src.getLeft() + src.getRight()) / 2, (src.getTop() + src.getBottom()) / 2);

		// 13 control points.
		dst[12].setX(src.getLeft());
		dst[11].setX(src.getLeft());
		dst[1].setX(src.getLeft());
		dst[0].setX(src.getLeft());

		dst[7].setX(src.getRight());
		dst[6].setX(src.getRight());
		dst[5].setX(src.getRight());

		dst[10].setX(center.getX() - size.getWidth());
		dst[2].setX(center.getX() - size.getWidth());

		dst[8].setX(center.getX() + size.getWidth());
		dst[4].setX(center.getX() + size.getWidth());

		dst[9].setX(center.getX());
		dst[3].setX(center.getX());

		dst[4].setY(src.getTop());
		dst[3].setY(src.getTop());
		dst[2].setY(src.getTop());

		dst[10].setY(src.getBottom());
		dst[9].setY(src.getBottom());
		dst[8].setY(src.getBottom());

		dst[11].setY(center.getY() + size.getHeight());
		dst[7].setY(center.getY() + size.getHeight());

		dst[5].setY(center.getY() - size.getHeight());
		dst[1].setY(center.getY() - size.getHeight());

		dst[6].setY(center.getY());
		dst[12].setY(center.getY());
		dst[0].setY(center.getY());
	}

	/**
	 * Each value is multiplied by its scale and divided by 96, e.g. scaleWidth 192 doubles left
	 * and width.
	 */
	static Rectangle2 scaleRect(float scaleWidth, float scaleHeight, Rectangle2 source)
	{
		return new Rectangle2(source.getLeft() * scaleWidth / 96, source.getTop() * scaleHeight / 96,
			source.getWidth() * scaleWidth / 96, source.getHeight() * scaleHeight / 96);
	}

}
