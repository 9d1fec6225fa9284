/*
 * Builds a natural cubic spline through the given points and evaluates it. build solves for the
 * second derivative at each knot, with zero at both ends, then stores for each knot its slope and
 * the third derivative of the interval to its left. interpolate clamps x, binary-searches the
 * containing interval and expands the cubic around that interval's right knot. build must run
 * before interpolate, and points must be in increasing x.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArithmeticException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntByteMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.ObjectCreator;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Cubic spline interpolation.
 */
public class CubicSpline
{
	private SplinePoint[] splines;

	static
	{
		// Gives TypeHelper a way to construct SplinePoint; build writes into splines[i] right
		// after creating the array, without allocating any elements itself.
		TypeHelper.registerCreator(SplinePoint.class, new ObjectCreator()
		{
			public SplinePoint create()
			{
				return new SplinePoint();
			}

			@Override
			public Object createObject()
			{
				return create();
			}
		});
	}

	public final void build(Point[] points)
	{
		// A repeated x would make an interval width zero, and the code below divides by it.
		checkDistinctX(points);

		int n = points.length;

		splines = (SplinePoint[])BaseArray.toJavaArray(BaseArray.createInstance(TypeHelper.getType(SplinePoint.class), n));
		for (int i = 0; i < n; i++)
		{
			splines[i].x = points[i].getX();
			splines[i].y = points[i].getY();
		}

		splines[n - 1].curvature = 0.0;
		splines[0].curvature = 0.0;

		// Forward sweep of the tridiagonal solve, where row i is h(i-1)*M(i-1) +
		// 2(h(i-1)+h(i))*M(i) + h(i)*M(i+1) = wi. For (0,0),(1,1),(2,0): ui=4 and wi=-12, so
		// u[1]=-0.25 and z[1]=-3.
		double[] u = new double[n - 1];
		double[] z = new double[n - 1];
		z[0] = 0;
		u[0] = 0;
		for (int i = 1; i < n - 1; i++)
		{
			double hi1 = (double) points[i].getX() - points[i - 1].getX();
			double hi = (double) points[i + 1].getX() - points[i].getX();
			double xi = hi1;
			double yi = 2 * (hi1 + hi);
			double zi = hi;
			double wi = 6 * ((points[i + 1].getY() - points[i].getY()) / hi -
				(points[i].getY() - points[i - 1].getY()) / hi1);

			double ui = xi * u[i - 1] + yi;

			u[i] = -zi / ui;
			z[i] = (wi - xi * z[i - 1]) / ui;
		}

		// Back substitution: M(n-1) is zero, so for the three points above M(1) = z[1] = -3.
		for (int i = n - 2; i > 0; i--)
		{
			splines[i].curvature = u[i] * splines[i + 1].curvature + z[i];
		}

		// Entry 0 gets no slope or cubic; interpolate only expands around it with dx zero, where
		// those terms drop out.
		for (int i = n - 1; i > 0; i--)
		{
			double hi = (double) points[i].getX() - points[i - 1].getX();

			splines[i].cubic = (splines[i].curvature - splines[i - 1].curvature) / hi;
			splines[i].slope = hi * (2 * splines[i].curvature + splines[i - 1].curvature) / 6 +
				(points[i].getY() - points[i - 1].getY()) / hi;
		}
	}

	public final double interpolate(double x)
	{
		if (splines == null)
			throw new ArithmeticException("Splines haven't built");

		double cX = clampX(x);

		int n = splines.length;

		SplinePoint spline = new SplinePoint();
		if (cX <= splines[0].x)
		{
			splines[0].copyTo(spline);
		}
		else if (cX >= splines[n - 1].x)
		{
			splines[n - 1].copyTo(spline);
		}
		else
		{
			int i = 0, j = n - 1;
			while (i + 1 < j)
			{
				int k = i + (j - i) / 2;
				if (cX <= splines[k].x)
					j = k;
				else
					i = k;
			}

			splines[j].copyTo(spline);
		}
		// dx is zero or negative. For x=0.5 with the three points above, j=1 and dx=-0.5, so the
		// result is 1 + (0 + (-1.5 + 0.25)(-0.5))(-0.5) = 0.6875.
		double dx = cX - spline.x;
		return spline.y + (spline.slope + (spline.curvature * 0.5 + spline.cubic * dx / 6.0) * dx) * dx;
	}

	private static void checkDistinctX(Point[] points)
	{
		IntByteMap xs = new IntByteMap();
		for (Point pt : points)
		{
			if (xs.containsKey(pt.getX()))
			{
				throw new ArgumentException(
					"The data for spline you trying to build consists duplicate points");
			}
			xs.put(pt.getX(), (byte)1);
		}
	}

	private double clampX(double x)
	{
		int n = splines.length;

		if (x <= splines[0].x)
		{
			return splines[0].x;
		}
		else if (x >= splines[n - 1].x)
		{
			return splines[n - 1].x;
		}
		else
		{
			return x;
		}
	}
}
