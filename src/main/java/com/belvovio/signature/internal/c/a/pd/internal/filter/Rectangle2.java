/*
 * Integer rectangle stored as position plus size, used for filter regions and canvases. Geometry
 * methods return new rectangles rather than changing this one; only the setters and copyTo mutate
 * it. The filter code calls copy to hand callers independent values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class Rectangle2 extends BaseObject
{
	private int x;
	private int y;
	private int width;
	private int height;
	public Rectangle2()
	{
	}

	public Rectangle2(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rectangle2(com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2 rect)
	{
		// Position is rounded to the nearest whole value and size is rounded up, so x=1.4 and
		// width=2.1 are passed on as 1 and 3.
		this(TypeConverter.toFixedPoint(MathHelper.round(rect.getX()), 14),
			TypeConverter.toFixedPoint(MathHelper.round(rect.getY()), 14),
			TypeConverter.toFixedPoint(MathHelper.ceil(rect.getWidth()), 14),
			TypeConverter.toFixedPoint(MathHelper.ceil(rect.getHeight()), 14));
	}

	public static Rectangle2 intersect(Rectangle2 rect1, Rectangle2 rect2)
	{
		int x = MathHelper.max(rect1.getX(), rect2.getX());
		int r = MathHelper.min(rect1.getX() + rect1.getWidth(), rect2.getX() + rect2.getWidth());
		int y = MathHelper.max(rect1.getY(), rect2.getY());
		int b = MathHelper.min(rect1.getY() + rect1.getHeight(), rect2.getY() + rect2.getHeight());
		// Rectangles that only touch still pass and give a zero-size result on the shared edge;
		// disjoint ones give (0,0,0,0). For (0,0,10,10) and (5,5,10,10) the result is (5,5,5,5).
		if ((r >= x) && (b >= y))
		{
			return new Rectangle2(x, y, r - x, b - y);
		}
		else
		{
			return new Rectangle2(0, 0, 0, 0);
		}

	}

	public static Rectangle2 fromBounds(int left, int top, int right, int bottom)
	{
		// Arguments are edges, not sizes: (2,3,10,7) gives x=2, y=3, width 8, height 4.
		return new Rectangle2(left, top, right - left, bottom - top);
	}

	public static boolean areEqual(Rectangle2 rect1, Rectangle2 rect2)
	{
		return rect1.equals(rect2);
	}

	public int getRight()
	{
		return x + width;
	}

	public int getBottom()
	{
		return y + height;
	}

	public int getX()
	{
		return x;
	}

	public void setX(int value)
	{
		x = value;
	}

	public int getLeft()
	{
		return getX();
	}

	public int getTop()
	{
		return getY();
	}

	public int getY()
	{
		return y;
	}

	public void setY(int value)
	{
		y = value;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int value)
	{
		width = value;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int value)
	{
		height = value;
	}

	public boolean isEmpty()
	{
		// Only an exact zero counts; a negative width or height is not treated as empty.
		return getWidth() == 0 || getHeight() == 0;
	}

	public Rectangle3 toClampedRect()
	{
		// Moves a negative origin to 0 without shrinking the size, so (-5,2,10,10) becomes
		// (0,2,10,10).
		return new Rectangle3(getX() < 0 ? 0 : getX(), getY() < 0 ? 0 : getY(), getWidth(), getHeight());
	}

	public Point2 getLocation()
	{
		// Keeps only the negative part of each coordinate: (-5,2) gives (-5,0), and a rectangle
		// starting at or after the origin gives (0,0).
		return new Point2(getX() < 0 ? getX() : 0, getY() < 0 ? getY() : 0);
	}

	public Rectangle2 toInches()
	{
		return new Rectangle2(TypeConverter.toFixedPoint(LengthConverter.toInches(getX()), 13),
			TypeConverter.toFixedPoint(LengthConverter.toInches(getY()), 13),
			TypeConverter.toFixedPoint(LengthConverter.toInches(getWidth()), 13),
			TypeConverter.toFixedPoint(LengthConverter.toInches(getHeight()), 13));
	}

	public Rectangle2 fromInches()
	{
		return new Rectangle2(TypeConverter.toFixedPoint(LengthConverter.fromInches(getX()), 13),
			TypeConverter.toFixedPoint(LengthConverter.fromInches(getY()), 13),
			TypeConverter.toFixedPoint(LengthConverter.fromInches(getWidth()), 13),
			TypeConverter.toFixedPoint(LengthConverter.fromInches(getHeight()), 13));
	}

	public Rectangle2 transform(Matrix2 matrix)
	{
		// Only the top-left and bottom-right corners are mapped. Taking min and max afterwards
		// keeps width and height non-negative when the matrix flips an axis.
		Point2[] points = new Point2[]{new Point2(getX(), getY()), new Point2(getRight(), getBottom())};
		matrix.transformPoints(points);
		return fromBounds(MathHelper.min(points[0].getX(), points[1].getX()),
			MathHelper.min(points[0].getY(), points[1].getY()),
			MathHelper.max(points[0].getX(), points[1].getX()),
			MathHelper.max(points[0].getY(), points[1].getY()));
	}

	public Rectangle2 offset(int tx, int ty)
	{
		// Returns a moved copy and leaves this rectangle unchanged.
		return new Rectangle2(getX() + tx, getY() + ty, getWidth(), getHeight());
	}

	@Override
	public String toString()
	{
		return StringHelper.format("X={0}; Y={1}; Widht={2}; Height={3}", getX(), getY(), getWidth(), getHeight());
	}

	public void copyTo(Rectangle2 rect)
	{
		rect.x = x;
		rect.y = y;
		rect.width = width;
		rect.height = height;
	}

	public Rectangle2 copy()
	{
		Rectangle2 rect = new Rectangle2();
		copyTo(rect);
		return rect;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	private boolean isSameAs(Rectangle2 rect)
	{
		// Compares field by field; equals below checks null, identity and type first.
		return (rect.x == x) && (rect.y == y) && (rect.width == width) && (rect.height == height);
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

		if (!(obj instanceof Rectangle2))
		{
			return false;
		}

		return isSameAs((Rectangle2) obj);
	}

	/**
	 * Clone and CloneTo delegate to copy and copyTo. CloneTo needs a Rectangle2 argument and fails
	 * with a cast error on any other type.
	 */
	@Override
	public Object Clone()
	{
		return this.copy();
	}

	@Override
	public void CloneTo(Object o)
	{
		copyTo((Rectangle2) o);
	}
}
