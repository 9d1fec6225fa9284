/*
 * Converts an elliptical arc between two endpoints into cubic Bézier segments. arcToCurves maps
 * the arc into a space where the ellipse is a unit circle and finds the centre and endpoint
 * vectors there. It gets the segment count and per-segment rotation from computeArcAngles and the
 * handle length from computeBezierHandle. It then walks the circle step by step, mapping each
 * point back through a matrix.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2d.Matrix2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/**
 * Converter of arc to curves
 * 
 */
public class ArcConverter
{
	/**
	 * Start and end are unit vectors, so their dot and cross products give the cosine and sine of
	 * the angle between them. A small arc within 90 degrees keeps one piece and returns those
	 * values. Otherwise the arc is cut into 2, 3 or 4 pieces and the outputs become one piece's
	 * rotation, e.g. 300 degrees as four 75-degree steps.
	 */
	private static void computeArcAngles(PointF2 start, PointF2 end, boolean isLargeArc, boolean sweep, float[] cosAngle, float[] sinAngle, int[] curveCount)
	{
		cosAngle[0] = start.getX() * end.getX() + start.getY() * end.getY();
		sinAngle[0] = start.getX() * end.getY() - start.getY() * end.getX();

		if (cosAngle[0] >= 0)
		{
			if (!isLargeArc)
			{
				curveCount[0] = 1;
				return;
			}
			else
			{
				curveCount[0] = 4;
			}
		}
		else
		{
			curveCount[0] = isLargeArc ? 3 : 2;
		}

		float delta = (float)MathUtil.atan2(sinAngle[0], cosAngle[0]);
		if (sweep)
		{
			if (delta < 0)
			{
				delta += 2 * 3.1415926535897932384626433832795f;
			}
		}
		else
		{
			if (delta > 0)
			{
				delta -= 2 * 3.1415926535897932384626433832795f;
			}
		}
		delta /= curveCount[0];
		cosAngle[0] = (float)MathUtil.cos(delta);
		sinAngle[0] = (float)MathUtil.sin(delta);
	}

	/**
	 * Called with sin2 = 1, a is cos²(d/2) and b is sin²(d/2), giving 4(1 - cos(d/2)) / (3
	 * sin(d/2)); a 90-degree step yields about 0.5523, and a zero step returns 0.
	 */
	private static float computeBezierHandle(float cos2, float sin2)
	{
		float sinSquared = sin2 * sin2;
		float a = (sinSquared + cos2) / 2;
		if (a < 0)
		{
			return 0.0F;
		}

		float b = sinSquared - a;
		if (b <= 0)
		{
			return 0.0F;
		}

		b = (float)MathUtil.sqrt(b);
		a = (float)MathUtil.sqrt(a);
		return (4 * (sin2 - a) / 3) <= ((b) * (1e-6f)) ? 0 : (4 * (sin2 - a) / b / 3);
	}

	// Returns whether value squared exceeds x * epsilon; a passing negative value is reset to zero.
	private static boolean checkAndClamp(float x, float epsilon, float[] value)
	{
		boolean result = value[0] * value[0] > x * epsilon;
		if (result && value[0] < 0)
		{
			value[0] = 0.0f;
		}
		return result;
	}

	/**
     * Converts the arc to curves
     * 
     * @param x1 The x1.
     * @param y1 The y1.
     * @param rxn The rxn.
     * @param ryn The ryn.
     * @param angle The angle.
     * @param largeArc if set to true [large arc].
     * @param sweep if set to true [sweep].
     * @param x2 The x2.
     * @param y2 The y2.
     * @param curveCount The curve count.
     * @return List of curve points, or null
     */
	public static List<PointF2> arcToCurves(float x1, float y1, float rxn, float ryn, float angle, boolean largeArc, boolean sweep, float x2, float y2, int[] curveCount)
	{
		boolean radiiScaled = false;
		// -1 marks coincident endpoints and 0 marks unusable radii; both cases return null.
		curveCount[0] = -1;
		float dx2 = (x2 - x1) / 2;
		float dy2 = (y2 - y1) / 2;
		float cosAngle, sinAngle;

		float norm2 = dx2 * dx2 + dy2 * dy2;
		if (norm2 < (float)1e-12)
		{
			return null;
		}

		float[] rx_ = new float[] { rxn };
		float[] ry_ = new float[] { ryn };
		boolean radiiInvalid = !(checkAndClamp(norm2, 1e-12f, rx_) && checkAndClamp(norm2, 1e-12f, ry_));
		rxn = rx_[0];
		ryn = ry_[0];
		if (radiiInvalid)
		{
			curveCount[0] = 0;
			return null;
		}

		if (rxn == 0 | ryn == 0)
		{
			curveCount[0] = 0;
			return null;
		}

		float radians = -angle * 0.017453292F;
		cosAngle = (float)MathUtil.cos(radians);
		sinAngle = (float)MathUtil.sin(radians);

		float cx_p = cosAngle * dx2 - sinAngle * dy2;
		float cy_p = sinAngle * dx2 + cosAngle * dy2;

		float px = cx_p / rxn;
		float py = cy_p / ryn;
		float modS = px * px + py * py;
		float offsetX;
		float offsetY;

		// For example, modS = 4 doubles both radii, putting the endpoints opposite each other
		// around the chord midpoint.
		if (modS > 1)
		{
			// radii too small: scale them up so the arc fits
			float scale = (float)MathUtil.sqrt(modS);
			rxn *= scale;
			ryn *= scale;
			offsetX = 0.0F;
			offsetY = 0.0F;
			radiiScaled = true;
			px /= scale;
			py /= scale;
		}
		else
		{
			// b makes the perpendicular centre offset bring both endpoints to unit distance: p =
			// (0.6, 0) gives b = 4/3 and an offset of 0.8, and 0.36 + 0.64 = 1.
			float b = (float)MathUtil.sqrt((1 - modS) / modS);
			if (largeArc != sweep)
			{
				offsetX = -b * py;
				offsetY = b * px;
			}
			else
			{
				offsetX = b * py;
				offsetY = -b * px;
			}
		}

		PointF2 ep1 = new PointF2(-px - offsetX, -py - offsetY);
		PointF2 ep2 = new PointF2(px - offsetX, py - offsetY);
		// Maps unit-circle coordinates onto the rotated, radius-scaled ellipse placed at the chord
		// midpoint.
		Matrix2 matr = new Matrix2(cosAngle * rxn, -sinAngle * rxn, sinAngle * ryn, cosAngle * ryn, (x2 + x1) / 2, (y2 + y1) / 2);
		if (!radiiScaled)
		{
			// shift by the center offset mapped through the linear part of the matrix
			matr.translate(matr.getM11() * offsetX + matr.getM21() * offsetY, matr.getM12() * offsetX + matr.getM22() * offsetY, 1);
		}

		float[] cos_d_ = new float[] { (float)0 };
		float[] sin_d_ = new float[] { (float)0 };
		computeArcAngles(ep1.clone(), ep2.clone(), largeArc, sweep, cos_d_, sin_d_, curveCount);
		float cos_d = cos_d_[0];
		float sin_d = sin_d_[0];
		float handle = computeBezierHandle(cos_d, 1.0F);
		// Handles lie along the tangent (-y, x); negating the handle reverses that direction for
		// the opposite sweep.
		if (!sweep)
		{
			handle = -handle;
		}

		float cx1 = -handle * ep1.getY();
		float cy1 = handle * ep1.getX();
		List<PointF2> result = new List<PointF2>();
		// Each pass emits two control points and an end point, then advances ep1; with the final
		// segment the list holds 3 × curveCount points and omits the start point.
		for (int i = 1; i < curveCount[0]; i++)
		{
			PointF2 next = new PointF2(cos_d * ep1.getX() - sin_d * ep1.getY(), sin_d * ep1.getX() + cos_d * ep1.getY());
			float cx2 = -handle * next.getY();
			float cy2 = handle * next.getX();
			result.addItem(matr.transformPoint(new PointF2(ep1.getX() + cx1, ep1.getY() + cy1)).clone());
			result.addItem(matr.transformPoint(new PointF2(next.getX() - cx2, next.getY() - cy2)).clone());
			result.addItem(matr.transformPoint(next.clone()).clone());
			next.cloneTo(ep1);
			cx1 = cx2;
			cy1 = cy2;
		}

		float cx2 = -handle * ep2.getY();
		float cy2 = handle * ep2.getX();
		result.addItem(matr.transformPoint(new PointF2(ep1.getX() + cx1, ep1.getY() + cy1)).clone());
		result.addItem(matr.transformPoint(new PointF2(ep2.getX() - cx2, ep2.getY() - cy2)).clone());
		// The exact endpoint is used so that accumulated rotation error cannot shift the path's
		// end.
		result.addItem(new PointF2(x2, y2));
		return result;
	}
}
