package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.ObjectHelper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Holds the corner coordinates exactly as given, so left may exceed right and top may exceed
 * bottom. The public getters return normalized bounds, and the *Field getters return the raw
 * values.
 */
class RectangleD extends CloneableBase
{
	private double left;
	private double top;
	private double right;
	private double bottom;

	static {
		// Registers a factory so TypeHelper can create PointD instances. This runs once, when the
		// class loads.
		TypeHelper.registerFactory(PointD.class, new Factory() {
			public PointD create() {
				return new PointD();
			}

			@Override
			public Object newInstance() {
				return this.create();
			}
		});
	}

	public RectangleD()
	{
	}

	public final double getLeft()
	{
		// Takes the smaller coordinate so the result does not depend on corner order. For example,
		// left 5 and right 2 give 2.
		return MathUtil.min(left, right);
	}

	public final double getTop()
	{
		return MathUtil.min(top, bottom);
	}

	public final double getRight()
	{
		// Equals the larger of the raw left and right values, because it is derived from the
		// normalized left plus the absolute width.
		return getLeft() + getWidth();
	}

	public final double getBottom()
	{
		return getTop() + getHeight();
	}

	public final double getLeftField()
	{
		return left;
	}

	public final double getTopField()
	{
		return top;
	}

	public final double getRightField()
	{
		return right;
	}

	public final double getBottomField() {
		return bottom;
	}

	public final double getWidth()
	{
		return MathUtil.abs(right - left);
	}

	public final double getHeight()
	{
		return MathUtil.abs(bottom - top);
	}

	public final PointD getCenter()
	{
		return new PointD(getLeft() + getWidth() / 2, getTop() + getHeight() / 2);
	}

	public final double getDiagonal()
	{
		return MathUtil.sqrt(MathUtil.pow(getWidth(), 2) + MathUtil.pow(getHeight(), 2));
	}

	// / Get angle in degrees, which defines rectangle orientation.
	// / <returns>Rectangle orientation angle in degrees.</returns>
	public final double getAngle()
	{
		// Angle of the diagonal above the horizontal, with 57.29577951308232 being 180/π for
		// radians to degrees. For a 3 x 4 rectangle this is asin(4/5), about 53.13. A zero-size
		// rectangle divides 0 by 0 here and gives NaN.
		double baseAngle = MathUtil.asin(getHeight() / getDiagonal()) * 57.29577951308232;
		int quadrant;

		// The quadrant comes from the raw field order, not the normalized bounds. For the 3 x 4
		// example: normal order gives 53.13; top > bottom gives 306.87; left > right gives 126.87;
		// both reversed give 233.13.
		if (left <= right)
		{
			quadrant = top <= bottom ? 2 : 1;
		}
		else
		{
			quadrant = top <= bottom ? 3 : 4;
		}

		switch (quadrant)
		{
			// Never reached, because quadrant is always set to 1 through 4 above.
			default:
				return 0.0;
			case 1:
				return 360 - baseAngle;
			case 2:
				return baseAngle;
			case 3:
				return 180 - baseAngle;
			case 4:
				return 180 + baseAngle;
		}
	}

	public final Vector2D getDirection()
	{
		double hypo = getDiagonal();
		// Unit vector pointing from the raw right/bottom corner toward the raw left/top corner.
		// For example, (0, 0, 3, 4) gives (-0.6, -0.8).
		return new Vector2D((left - right) / hypo, (top - bottom) / hypo);
	}

	// / Constructs rectangle from left x, top y, right x, bottom y coordinates.
	// / <param name="l">Left bound coordinate.</param>
	// / <param name="t">Top bound coordinate.</param>
	// / <param name="r">Right bound coordinate.</param>
	// / <param name="b">Bottom bound coordinate.</param>
	public RectangleD(double l, double t, double r, double b)
	{
		left = l;
		top = t;
		right = r;
		bottom = b;
	}

	// / Constructs rectangle from two points.
	// / <param name="lt">Left-top first point.</param>
	// / <param name="rb">Right-bottom second point.</param>
	public RectangleD(PointD lt, PointD rb)
	{
		this(lt.getX(), lt.getY(), rb.getX(), rb.getY());
	}

	// / Constructs rectangle of the given size, centered at the end of the direction vector scaled by gap.
	// / <param name="direction">Direction vector.</param>
	// / <param name="gap">Scale applied to the direction vector.</param>
	// / <param name="width">Horizontal size.</param>
	// / <param name="height">Vertical size.</param>
	public RectangleD(Vector2D direction, double gap, double width, double height)
	{
		// The centre is the direction vector scaled by gap. The rectangle is not placed relative
		// to any other point.
		this(new PointD(direction.getDx() * gap, direction.getDy() * gap), width, height);
	}

	/**
	 * The point is used as the centre, not as a corner. For example, (10, 10) with width 4 and
	 * height 2 gives (8, 9)-(12, 11).
	 */
	public RectangleD(PointD lt, double width, double height)
	{
		left = lt.getX() - width / 2;
		top = lt.getY() - height / 2;
		right = lt.getX() + width / 2;
		bottom = lt.getY() + height / 2;
	}

	// / Constructs minimum rectangle which contains provided enumerable of rectangles.
	// / <param name="collection">Enumerable of rectangles, which should be contained in the constructed rectangle.</param>
	public RectangleD(IGenericEnumerable<RectangleD> collection)
	{
		// Extreme starting values let the first rectangle replace every bound.
		left = Double.MAX_VALUE;
		top = Double.MAX_VALUE;
		right = -1 * Double.MAX_VALUE;
		bottom = -1 * Double.MAX_VALUE;

		boolean hasValue = false;
		Iterator<RectangleD> tempVar = collection.iterator();
		try
		{
			while (tempVar.hasNext())
			{
				RectangleD rect = tempVar.next();

				if (hasValue == false)
				{
					hasValue = true;
				}

				left = MathUtil.min(left, rect.getLeft());
				top = MathUtil.min(top, rect.getTop());
				right = MathUtil.max(right, rect.getLeft() + rect.getWidth());
				bottom = MathUtil.max(bottom, rect.getTop() + rect.getHeight());
			}
		}
		finally
		{
			// Disposes the iterator even when iteration throws.
			if (TypeHelper.isInstanceOf(tempVar, IDisposable.class))
			{
				((IDisposable) tempVar).dispose();
			}
		}

		// An empty collection yields an all-zero rectangle instead of the extreme starting values.
		if (hasValue == false)
		{
			bottom = right = top = left = 0.0;
		}
	}

	public final List<ByteOffset> getHitEdges(double x, double y)
	{
		// Compares against the raw fields within this tolerance. Left is tested before right and
		// top before bottom, so at most one horizontal and one vertical entry is added. This is
		// why the capacity is 2.
		final double deltaAllowed = 0.0001;

		List<ByteOffset> res = new List<ByteOffset>(2);
		if (MathUtil.abs(x - left) < deltaAllowed)
		{
			res.addItem(new ByteOffset((byte)-1, (byte)0));
		}
		else if (MathUtil.abs(x - right) < deltaAllowed)
		{
			res.addItem(new ByteOffset((byte)1, (byte)0));
		}

		if (MathUtil.abs(y - top) < deltaAllowed)
		{
			res.addItem(new ByteOffset((byte)0, (byte)-1));
		}
		else if (MathUtil.abs(y - bottom) < deltaAllowed)
		{
			res.addItem(new ByteOffset((byte)0, (byte)1));
		}

		return res;
	}

	public final PointD[] getCorners()
	{
		return new PointD[] { new PointD(getLeft(), getTop()), new PointD(getRight(), getTop()),
				new PointD(getRight(), getBottom()), new PointD(getLeft(), getBottom()) };
	}

	// / Inflates rectangle by different width and height values. Negative values cause rectangle to shrink.
	// / <param name="width">Additional width.</param>
	// / <param name="height">Additional height.</param>
	// / <returns>Inflated rectangle.</returns>
	public final RectangleD inflate(double width, double height)
	{
		// Each side moves outward by the given amount, so the total grows by twice that. For
		// example, width 10 with inflate(2, 0) gives width 14.
		return new RectangleD(getLeft() - width, getTop() - height, getRight() + width, getBottom() + height);
	}

	// / Inflates rectangle by uniform width and height values. Negative values cause rectangle to shrink.
	// / <param name="side">Additional width.</param>
	// / <returns>Inflated rectangle.</returns>
	public final RectangleD inflateUniform(double side)
	{
		return inflate(side, side);
	}

	// / Scales rectangle. Rate less than one shrinks rectangle.
	// / <param name="rate">Scale rate.</param>
	// / <returns>Scaled rectangle.</returns>
	public final RectangleD scaleAroundCenter(double rate)
	{
		// Keeps the centre fixed. For example, a 10 x 4 rectangle at rate 0.5 becomes 5 x 2 around
		// the same centre.
		return new RectangleD(getCenter().copy(), getWidth() * rate, getHeight() * rate);
	}

	// / Minimum rectangle which contains source rectangles.
	// / <param name="other">Rectangle to add.</param>
	public final RectangleD union(RectangleD other)
	{
		// Uses normalized bounds, so the result is always in left <= right and top <= bottom
		// order.
		return new RectangleD(MathUtil.min(getLeft(), other.getLeft()), MathUtil.min(getTop(), other.getTop()),
				MathUtil.max(getLeft() + getWidth(), other.getLeft() + other.getWidth()),
				MathUtil.max(getTop() + getHeight(), other.getTop() + other.getHeight()));
	}

        // / Create minimum rectangle which contains two given rectangles.
        // / <param name="first">The first rectangle.</param>
        // / <param name="second">The second rectangle.</param>
        public static RectangleD unionOf(RectangleD first, RectangleD second)
	{
		return first.union(second.copy());
	}

	// / Intersection rectangle of two source rectangles.
	// / <param name="other">Rectangle to intersect.</param>
	public final RectangleD intersect(RectangleD other)
	{
		// Overlap length, clamped at zero. For example, [0, 10] and [5, 20] overlap by 5.
		double width = MathUtil.max(0.0, MathUtil.min(getRight(), other.getRight()) - MathUtil.max(getLeft(), other.getLeft()));
		double height = MathUtil.max(0.0, MathUtil.min(getBottom(), other.getBottom()) - MathUtil.max(getTop(), other.getTop()));
                // Rectangles that only touch, or do not overlap, give an all-zero rectangle rather
                // than a zero-width strip.
                if (width > 0 && height > 0)
                {
                    double right = MathUtil.min(getRight(), other.getRight());
                    double bottom = MathUtil.min(getBottom(), other.getBottom());
                    return new RectangleD(right - width, bottom - height, right, bottom);
                }
		else
                {
                    return new RectangleD();
                }
	}

        // / Intersection rectangle of two source rectangles.
        // / <param name="first">The first rectangle.</param>
        // / <param name="second">The second rectangle.</param>
        public static RectangleD intersectOf(RectangleD first, RectangleD second)
	{
		return first.intersect(second.copy());
	}

	// / Tests whether source rectangle contains other rectangle.
	// / <param name="other">Tested rectangle.</param>
	public final boolean contains(RectangleD other)
	{
		// Left and top are compared after rounding to three decimals, but right and bottom are
		// compared exactly. For example, an other-left of 0.9996 rounds to 1.000 and passes
		// against a left of 1.0.
		return MathUtil.roundToDigits(other.getLeft(), 3) >= MathUtil.roundToDigits(getLeft(), 3)
				&& MathUtil.roundToDigits(other.getTop(), 3) >= MathUtil.roundToDigits(getTop(), 3)
				&& other.getRight() <= getRight() && other.getBottom() <= getBottom();
	}

	// / Offset rectangle.
	// / <param name="x">Horizontal part of translation vector.</param>
	// / <param name="y">Vertical part of translation vector.</param>
	public final RectangleD offset(double x, double y)
	{
		return new RectangleD(getLeft() + x, getTop() + y, getRight() + x, getBottom() + y);
	}

	@Override
	public String toString()
        {
            return StringHelper.format("X = {0:0.0} Y = {1:0.0} Width = {2:0.0} Height = {3:0.0}",
                    new Object[] { getLeft(), getTop(), getWidth(), getHeight() });
	}

	/**
	 * Copies the raw fields, so orientation and getAngle carry over to the destination.
	 */
	public void copyTo(RectangleD dest)
	{
		dest.left = left;
		dest.top = top;
		dest.right = right;
		dest.bottom = bottom;
	}

	public RectangleD copy()
	{
		RectangleD result = new RectangleD();
		copyTo(result);
		return result;
	}

	// / Clones the object.
	@Override
	public Object clone()
	{
		return copy();
	}

	private boolean sameBounds(RectangleD other)
	{
		// Compares raw fields, so two rectangles covering the same area with swapped corners are
		// not equal. hashCode uses the same four fields.
		return other.left == left && other.top == top && other.right == right && other.bottom == bottom;
	}

	@Override
	public int hashCode()
	{
		return HashCodes.combine(left, top, right, bottom);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectHelper.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectHelper.referenceEquals(this, obj))
		{
			return true;
		}
		if (!(obj instanceof RectangleD))
		{
			return false;
		}
		return sameBounds((RectangleD)obj);
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object obj)
	{
		copyTo((RectangleD)obj);
	}
}
