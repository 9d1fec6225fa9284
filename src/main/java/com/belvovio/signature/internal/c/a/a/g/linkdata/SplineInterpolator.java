package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.drawing.text.core.errors.ArgumentException2;
import com.belvovio.signature.internal.drawing.text.core.errors.ArithmeticException;
import com.belvovio.signature.internal.c.a.a.g.holders.Producer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.text.core.collections.DoubleKeyTable;
import com.belvovio.signature.internal.drawing.text.Point2;

/**
 * Natural cubic spline through sorted points. build must run before interpolate.
 */
public class SplineInterpolator {
	static {
		// build writes into each element of the array created for this type without creating
		// points itself.
		TypeUtils.register(SplinePoint.class, new Producer()

		{
			public SplinePoint create() {
				return new SplinePoint();
			}

			@Override
			public Object get() {
				return create();
			}
		});
	}

	// / <summary>
	// / Internal representation of spline point. All the parameters are
	// / calculated in advance.
	// / </summary>
	private SplinePoint[] splinePoints;

	// / <summary>
	// / Build natural cubic spline presented as cubic polynoms between each satellite of
	// / data.
	// / </summary>
	// / <param name="points">
	// / Array of input points for which spline should be built. Array should be sorted.
	// / </param>
	public final void build(Point2[] points) {
		// A duplicate X would make a segment length zero and divide by it. Only exact duplicates
		// are rejected; order is not checked.
		checkDistinctX(points);
		// At least two points are needed. With one, cPrimes has length 0 and the write to
		// cPrimes[0] throws.
		int n = points.length;
		splinePoints = (SplinePoint[]) SystemArray.dataOf(SystemArray.createArray(
				TypeUtils.getType(SplinePoint.class), n));

		for (int i = 0; i < n; i++) {
			splinePoints[i].x = points[i].getX();
			splinePoints[i].y = points[i].getY();
		}

		// Natural boundary: the second derivative is zero at both ends.
		splinePoints[n - 1].curvature = 0.0;
		splinePoints[0].curvature = 0.0;

		// Forward sweep of the tridiagonal solve. Only indexes 1 to n-2 are filled from the data.
		double[] cPrimes = new double[n - 1];
		double[] dPrimes = new double[n - 1];
		dPrimes[0] = 0.0;
		cPrimes[0] = 0.0;
		for (int i = 1; i < n - 1; i++) {
			double h32 = (points[i].getX() - points[i - 1].getX());
			double h43 = (points[i + 1].getX() - points[i].getX());
			// Diagonals of linear equations system
			double b = 2.0 * (h32 + h43);
			double u = h43;
			double v = h32;
			// Six times the change in slope between the two adjacent segments.
			double r = 6.0 * ((points[i + 1].getY() - points[i].getY()) / h43 - (points[i].getY() - points[i - 1].getY())
					/ h32);
			double z = b + v * cPrimes[i - 1];
			cPrimes[i] = -u / z;
			dPrimes[i] = (r - v * dPrimes[i - 1]) / z;
		}

		// Back substitution from n-2 down to 1, starting from the zero end curvature.
		for (int i = n - 2; i > 0; i--)
			splinePoints[i].curvature = cPrimes[i] * splinePoints[i + 1].curvature + dPrimes[i];

		// Point i holds the coefficients of segment [x[i-1], x[i]]. Point 0 keeps slope and cubic
		// at 0.
		for (int i = n - 1; i > 0; i--) {
			// segment length.
			double h = points[i].getX() - points[i - 1].getX();
			// cubic term calculation
			splinePoints[i].cubic = (splinePoints[i].curvature - splinePoints[i - 1].curvature) / h;
			// linear term
			splinePoints[i].slope = h * (2.0 * splinePoints[i].curvature + splinePoints[i - 1].curvature) / 6.0
					+ (points[i].getY() - points[i - 1].getY()) / h;
		}
	}

	// / <summary>
	// / Interpolate previously built spline (see <see cref="build"/>) to
	// / any given point.
	// / </summary>
	// / <param name="value">
	// / Point where spline should be interpolated.
	// / </param>
	// / <returns>
	// / Interpolated value of spline.
	// / </returns>
	// / <exception cref="ArithmeticException">
	// / Thrown when <see cref="build"/> method has not previously been called.
	// / </exception>
	public final double interpolate(double value) {
		if (splinePoints == null)
			throw new ArithmeticException("Splines haven't built");
		SplinePoint closest = new SplinePoint();
		// Inputs outside the range take the end values, so the curve is flat beyond the end
		// points.
		double x = clampX(value);
		int length = splinePoints.length;

		if (x <= splinePoints[0].x)
			splinePoints[0].copyTo(closest);
		else if (x >= splinePoints[length - 1].x)
			splinePoints[length - 1].copyTo(closest);
		else {
			// Beginning and end indexes of binary search region.
			int begin = 0;
			int end = length - 1;

			// Invariant: x > splinePoints[begin].x and x <= splinePoints[end].x. The loop stops
			// when they are neighbours.
			while (begin + 1 < end) {
				int halfInterval = (end - begin) / 2;
				int middle = begin + halfInterval;
				if (x <= splinePoints[middle].x)
					end = middle;
				else
					begin = middle;
			}

			splinePoints[end].copyTo(closest);
		}

		// Calculate spline value according to expression.
		double width = (x - closest.x);
		double b = closest.cubic * width / 6.0;
		double c = closest.curvature * 0.5;
		double d = width * (c + b);
		double e = closest.slope + d;
		return closest.y + width * e;
	}

	// / <summary>
	// / Checks whether collection of points consists only points with different arguments.
	// / </summary>
	// / <param name="points">
	// / Collection to check.
	// / </param>
	private static void checkDistinctX(Point2[] points) {
		DoubleKeyTable temp = new DoubleKeyTable();
		int length = points.length;
		for (int i = 0; i < length; i++) {
			// Exact double comparison, so nearly equal X values pass.
			if (temp.containsKey(points[i].getX()))
				throw new ArgumentException2("The data for spline you trying to build consists duplicate points");
			temp.put(points[i].getX(), (byte) 1);
		}
	}

	// / <summary>
	// / Return data clamped to max. and min. X values of the original spline.
	// / </summary>
	// / <param name="value">
	// / Data to clamp.
	// / </param>
	// / <returns>
	// / Clamped value.
	// / </returns>
	private double clampX(double value) {
		// Requires build to have run first.
		int length = splinePoints.length;
		if (value <= splinePoints[0].x)
			return splinePoints[0].x;
		else if (value >= splinePoints[length - 1].x)
			return splinePoints[length - 1].x;
		return value;
	}

}
