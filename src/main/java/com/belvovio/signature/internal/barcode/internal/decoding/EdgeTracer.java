package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.drawing4.IntPoint;

/**
 * Traces object edges in binarized 2D image arrays from given starting point.
 *
 */
public class EdgeTracer
{
	/**
	 * Calculate Euclidean distance between two points.
	 */
	public static double distance(IntPoint p1, IntPoint p2)
	{
		// Example: (0,0) and (3,4) give deltas 3 and 4, so the distance is 5.
		int deltax = p2.getX() - p1.getX();
		int deltay = p2.getY() - p1.getY();

		return MathUtil.sqrt(deltax * deltax + deltay * deltay);
	}

	/**
	 * Calculate squared Euclidean distance between two points.
	 */
	public static int squaredDistance(IntPoint p1, IntPoint p2)
	{
		int deltax = p2.getX() - p1.getX();
		int deltay = p2.getY() - p1.getY();

		// Skips the square root. The result still orders points the same way as distance(); for
		// (0,0) and (3,4) it is 25.
		return deltax * deltax + deltay * deltay;
	}

	/**
	 * Check if given point on image matches given value. If point is outside of
	 * bitmap range, return false.
	 */
	public static boolean matchesAt(IntPoint p, boolean value, ByteBitmap2 bm, int threshold)
	{
		final int width = bm.width, height = bm.height;
		final int x = p.getX();
		final int y = p.getY();

		// Out-of-range points never match, whatever value is asked for, so a trace stops at the
		// bitmap border.
		if (x < 0 || y < 0 || x >= width || y >= height)
		{
			return false;
		}
		else
		{
			return ThresholdUtils.isBelowThreshold(p.copy(), bm, threshold) == value;
		}

	}

	/**
	 * Shifts current point along given x delta and then traces vertically
	 * from there.
	 *
	 * @param easing The y step passed on to the vertical trace.
	 */
	public static IntPoint shiftXAndTrace(IntPoint point, final int xdelta, final int easing, ByteBitmap2 bm,
                                          int threshold)
	{
		// This changes the caller's point in place. The caller sees the shifted x even though the
		// trace returns a separate point.
		point.setX(point.getX() + xdelta);
		return traceVertically(point, easing, bm, threshold);
	}

	/**
	 * Traces up or down as appropriate from starting mark.
	 *
	 * @param ydelta 1 (down) or -1 (up)
	 */
	public static IntPoint traceVertically(IntPoint point, final int ydelta, final ByteBitmap2 bm,
                                           final int threshold)
	{
		// The trace moves its own point, so the starting point keeps its coordinates.
		IntPoint mark = new IntPoint(point.getX(), point.getY());
		// The trace follows pixels of the same class as the start pixel, below or not below the
		// threshold.
		boolean value = ThresholdUtils.isBelowThreshold(mark.copy(), bm, threshold);

		IntPoint towards = new IntPoint(mark.getX(), mark.getY() + ydelta);
		IntPoint easing = new IntPoint();

		// Each pass moves mark one row by ydelta, either straight or diagonally, and the loop ends
		// when no move is possible. ydelta must be nonzero: with 0 the straight probe is mark
		// itself, which always matches.
		do
		{
			// straight ahead
			towards.setX(mark.getX());
			towards.setY(mark.getY() + ydelta);
			easing.setX(mark.getX());
			easing.setY(mark.getY() + ydelta);

			if (matchesAt(towards.copy(), value, bm, threshold))
			{
				mark.setX(towards.getX());
				mark.setY(towards.getY());
				continue; // restart
			}

			// diagonal, one pixel to the left
			easing.setX(mark.getX() - 1);
			// A diagonal step is taken only if the side pixel in the current row also matches, so
			// the trace never crosses a corner-only contact.
			if (matchesAt(easing.copy(), value, bm, threshold))
			{
				towards.setX(mark.getX() - 1);
				towards.setY(mark.getY());
				if (matchesAt(towards.copy(), value, bm, threshold))
				{
					mark.setX(easing.getX());
					mark.setY(easing.getY());
					continue; // restart
				}
			}

			// diagonal, one pixel to the right
			easing.setX(mark.getX() + 1);
			if (matchesAt(easing.copy(), value, bm, threshold))
			{
				towards.setX(mark.getX() + 1);
				towards.setY(mark.getY());
				if (matchesAt(towards.copy(), value, bm, threshold))
				{
					mark.setX(easing.getX());
					mark.setY(easing.getY());
					continue; // restart
				}
			}

			// No neighbour matches, so mark is the last pixel of the run.
			break;
		}
		while (true);

		return mark;
	}

	/**
	 * Traces left or right as appropriate from starting mark.
	 */
	public static IntPoint traceHorizontally(IntPoint point, final int xdelta, final ByteBitmap2 bm,
                                             final int threshold)
	{
		IntPoint mark = new IntPoint(point.getX(), point.getY());
		boolean value = ThresholdUtils.isBelowThreshold(mark.copy(), bm, threshold);

		IntPoint towards = new IntPoint(mark.getX() + xdelta, mark.getY());
		IntPoint easing = new IntPoint();

		// Works like traceVertically with the axes swapped. xdelta must be nonzero, or the loop
		// never ends.
		do
		{
			// straight ahead
			towards.setX(mark.getX() + xdelta);
			towards.setY(mark.getY());
			easing.setX(mark.getX() + xdelta);
			easing.setY(mark.getY());

			if (matchesAt(towards.copy(), value, bm, threshold))
			{
				mark.setX(towards.getX());
				mark.setY(towards.getY());
				continue; // restart
			}

			// towards up
			easing.setY(mark.getY() - 1);
			if (matchesAt(easing.copy(), value, bm, threshold))
			{
				towards.setX(mark.getX());
				towards.setY(mark.getY() - 1);
				if (matchesAt(towards.copy(), value, bm, threshold))
				{
					mark.setX(easing.getX());
					mark.setY(easing.getY());
					continue; // restart
				}
			}

			// towards down
			easing.setY(mark.getY() + 1);
			if (matchesAt(easing.copy(), value, bm, threshold))
			{
				towards.setX(mark.getX());
				towards.setY(mark.getY() + 1);
				if (matchesAt(towards.copy(), value, bm, threshold))
				{
					mark.setX(easing.getX());
					mark.setY(easing.getY());
					continue; // restart
				}
			}

			break;
		}
		while (true);

		return mark;
	}
}
