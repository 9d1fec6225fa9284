/*
 * CurveBounds computes the axis-aligned bounding box of one cubic Bézier segment. It finds the
 * parameters t in [0, 1] where the x or y derivative is zero, evaluates the curve at those t and
 * at both endpoints, and takes the min and max of the resulting points. The roots array and
 * rootCount are instance state shared by computeExtrema, addRoot and samplePoints. computeBounds
 * resets them on each call, so one instance cannot serve overlapping calls. For example, start
 * (0,0), control points (0,1) and (1,1), and end (1,0) give x roots 0 and 1 and a y root of 0.5.
 * The point at t = 0.5 is (0.5, 0.75), so the bounds are (0, 0, 1, 0.75).
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

class CurveBounds
{
	/**
	 * Each axis adds at most two roots, so four slots always suffice.
	 */
	private double[] roots = new double[4];
	private int rootCount;

	public Rectangle2 computeBounds(BezierSegment2 curve) {
		if (curve == null) {
			return Rectangle2.Empty.copy();
		}
		
		CubicBezier bezier = curve.getCurve().copy();
		return computeBounds(bezier.getStartPoint().copy(), bezier.getControlPoint1().copy(), bezier.getControlPoint2().copy(), bezier.getEndPoint().copy());
	}

	public Rectangle2 computeBounds(FloatPoint startPoint, FloatPoint controlPoint1, FloatPoint controlPoint2, FloatPoint endPoint)
	{
		// When all four points coincide, the result is a zero-size rectangle at that point and no
		// root search is done.
		if (FloatPoint.isEqual(startPoint, controlPoint1) && FloatPoint.isEqual(startPoint, controlPoint2)
				&& FloatPoint.isEqual(startPoint, endPoint))
		{
			return new Rectangle2(startPoint.copy(), SizeF2.Empty.duplicate());
		}

		// This clears the roots left over from the previous call on this instance.
		rootCount = 0;
		computeExtrema(startPoint.copy(), controlPoint1.copy(), controlPoint2.copy(), endPoint.copy());

		return boundsOf(samplePoints(startPoint.copy(), controlPoint1.copy(), controlPoint2.copy(), endPoint.copy()));
	}

	/**
	 * This is the Bernstein cubic expanded into power form, so t = 0 gives p1 and t = 1 gives p4.
	 */
	private static double evaluateCubic(double p1, double p2, double p3, double p4, double t)
	{
		return (-p1 + 3 * p2 - 3 * p3 + p4) * MathHelper.pow(t, 3) + (3 * p1 - 6 * p2 + 3 * p3) * MathHelper.pow(t, 2)
				+ (-3 * p1 + 3 * p2) * t + p1;
	}

	// Coefficients of the derivative of the cubic: a*t^2 + b*t + c
	private static double coefficientA(double p1, double p2, double p3, double p4)
	{
		// This is three times the t^3 coefficient of evaluateCubic, which is the quadratic term of
		// the derivative.
		return -3 * p1 + 9 * p2 - 9 * p3 + 3 * p4;
	}

	private static double coefficientB(double p1, double p2, double p3)
	{
		return 6 * p1 - 12 * p2 + 6 * p3;
	}

	private static double coefficientC(double p1, double p2)
	{
		return -3 * p1 + 3 * p2;
	}

	private static double discriminant(double a, double b, double c)
	{
		return MathHelper.pow(b, 2) - 4 * a * c;
	}

	private static double quadraticRoot(double a, double b, double c, boolean plus)
	{
		// The quadratic formula with the sign chosen by plus. It divides by 2a, so callers must
		// handle a == 0 first.
		return (-b + MathHelper.sqrt(discriminant(a, b, c)) * (plus ? 1 : -1)) / (2 * a);
	}

	private void computeExtrema(FloatPoint startPoint, FloatPoint controlPoint1, FloatPoint controlPoint2, FloatPoint endPoint)
	{
		double ax = coefficientA(startPoint.getX(), controlPoint1.getX(), controlPoint2.getX(), endPoint.getX());
		double bx = coefficientB(startPoint.getX(), controlPoint1.getX(), controlPoint2.getX());
		double cx = coefficientC(startPoint.getX(), controlPoint1.getX());

		double ay = coefficientA(startPoint.getY(), controlPoint1.getY(), controlPoint2.getY(), endPoint.getY());
		double by = coefficientB(startPoint.getY(), controlPoint1.getY(), controlPoint2.getY());
		double cy = coefficientC(startPoint.getY(), controlPoint1.getY());

		addQuadraticRoots(ax, bx, cx);
		addQuadraticRoots(ay, by, cy);
	}

	private GenericList<FloatPoint> samplePoints(FloatPoint startPoint, FloatPoint controlPoint1, FloatPoint controlPoint2, FloatPoint endPoint)
	{
		GenericList<FloatPoint> points = new GenericList<FloatPoint>();
		points.addItem(startPoint.copy());
		points.addItem(endPoint.copy());
		for (int i = 0; i < rootCount; i++)
		{
			double t = roots[i];
			double x = evaluateCubic(startPoint.getX(), controlPoint1.getX(), controlPoint2.getX(), endPoint.getX(), t);
			double y = evaluateCubic(startPoint.getY(), controlPoint1.getY(), controlPoint2.getY(), endPoint.getY(), t);
			points.addItem(new FloatPoint((float) x, (float) y).copy());
		}

		return points;
	}

	private static Rectangle2 boundsOf(GenericList<FloatPoint> points)
	{
		// The sentinels are always replaced, because samplePoints always supplies at least the two
		// endpoints.
		float minX = Float.MAX_VALUE;
		float minY = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;
		float maxY = -Float.MAX_VALUE;

		for (FloatPoint p : points)
		{
			minX = MathHelper.min(p.getX(), minX);
			minY = MathHelper.min(p.getY(), minY);
			maxX = MathHelper.max(p.getX(), maxX);
			maxY = MathHelper.max(p.getY(), maxY);
		}

		return new Rectangle2(minX, minY, maxX - minX, maxY - minY);
	}

	private void addQuadraticRoots(double a, double b, double c)
	{
		double disc = discriminant(a, b, c);
		// With no real zero of the derivative on this axis, only the endpoints bound that axis.
		if (disc < 0)
		{
			return;
		}

		// When a is zero the derivative is linear, with its root at -c/b. When b is also zero the
		// derivative is constant and there is no interior extremum.
		if (a == 0)
		{
			if (b != 0)
			{
				addRoot(-c / b);
			}

			return;
		}

		// A double root is added only once.
		if (disc == 0)
		{
			addRoot(quadraticRoot(a, b, c, true));
		}
		else
		{
			addRoot(quadraticRoot(a, b, c, true));
			addRoot(quadraticRoot(a, b, c, false));
		}
	}

	private void addRoot(double root)
	{
		// Parameters outside [0, 1] lie off the segment and are dropped, including the t = 1.5 of
		// a derivative with a = 0, b = 2 and c = -3.
		if (root < 0 || 1 < root)
		{
			return;
		}

		roots[rootCount] = root;
		rootCount++;
	}
}
