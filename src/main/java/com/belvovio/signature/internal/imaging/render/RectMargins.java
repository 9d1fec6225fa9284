/*
 * Four margins given as fractions of a rectangle's width or height, applied by moving each edge
 * inward by its fraction. Equality compares the four values exactly, the hash combines them after
 * rounding to int, and a margin set is empty when all four are zero.
 */
package com.belvovio.signature.internal.imaging.render;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.image.NumberRounder;

public class RectMargins
{
	// 6: Fields

	private final double leftOffset;
	private final double rightOffset;
	private final double topOffset;
	private final double bottomOffset;

	// 5: Constructors

	public RectMargins (double leftOffset, double rightOffset, double topOffset, double bottomOffset)
		{
			this.leftOffset = leftOffset;
			this.rightOffset = rightOffset;
			this.topOffset = topOffset;
			this.bottomOffset = bottomOffset;
		}

	// 4: Methods

	public FloatRectangle applyTo (FloatRectangle bounds)
		{
			// Offsets are fractions of the size, for example left 0, width 200, left offset 0.1
			// and right offset 0.2 give edges 20 and 160.
			double left = bounds.getLeft() + bounds.getWidth() * leftOffset;
			double right = bounds.getLeft() + bounds.getWidth() * (1 - rightOffset);
			double top = bounds.getTop() + bounds.getHeight() * topOffset;
			double bottom = bounds.getTop() + bounds.getHeight() * (1 - bottomOffset);

			// The edges are cast to float, so some double precision is lost.
			return FloatRectangle.fromEdges((float) left, (float) top, (float) right, (float) bottom);
		}

	@Override
	public int hashCode ()
		{
			// Shifts bind tighter than XOR, so this is (left >> 1) ^ (right << 3) ^ (top << 1) ^
			// (bottom >> 3) on the rounded values.
			return NumberRounder.toInt(leftOffset) >> 1 ^ NumberRounder.toInt(rightOffset) << 3 ^
			       NumberRounder.toInt(topOffset) << 1 ^ NumberRounder.toInt(bottomOffset) >> 3;
		}

	@Override
	public boolean equals (final Object obj)
		{
			if (!(obj instanceof RectMargins)) return false;
			RectMargins other = (RectMargins) obj;
			// Exact double comparison, so values that differ only by rounding error, such as 0.1 +
			// 0.2 and 0.3, are not equal.
			return other.bottomOffset == this.bottomOffset && other.leftOffset == this.leftOffset &&
			       other.rightOffset == this.rightOffset && other.topOffset == this.topOffset;
		}

	public boolean isEmpty ()
		{
			// Uses == 0, so -0.0 also counts as zero.
			return leftOffset == 0 && rightOffset == 0 && topOffset == 0 && bottomOffset == 0;
		}

	/**
	 * Accepts null, treating a missing margin set the same as an empty one.
	 */
	public static boolean isNullOrEmpty (RectMargins margins)
		{
			return (margins == null || margins.isEmpty());
		}

	// 3: Properties

	public double getLeftOffset ()
		{
			return this.leftOffset;
		}

	public double getRightOffset ()
		{
			return this.rightOffset;
		}

	public double getTopOffset ()
		{
			return this.topOffset;
		}

	public double getBottomOffset ()
		{
			return this.bottomOffset;
		}
}
