package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.lib.shaded.imaging.system.SerializableAttribute;

/**
 Stores an ordered pair of integers, typically the width and height of a rectangle.
 */
@SerializableAttribute()
@SuppressWarnings("unused")
public class Size2
		extends com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase
{
	/**
	 * Placeholder {0} takes the width and {1} the height.
	 */
	static final String FORMAT = "{{Width={0}, Height={1}}}";

	/**
	 * Creates a new instance of the Size2 struct.
	 */
	public Size2()
	{
	}

	/**
	 * Creates a new instance of the Size2 struct from the specified existing {@link Point2}.
	 *
	 * @param pt The existing Point2 that will be used to create the Size2.
	 */
	public Size2(Point2 pt)
	{
		// Point x becomes width and y becomes height.
		width = pt.getX();
		height = pt.getY();
	}

	/**
	 * Creates a new instance of the Size2 struct from the specified dimensions.
	 *
	 * @param width  The width component of the new Size2.
	 * @param height The height component of the new Size2.
	 */
	public Size2(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	/**
	 * Shared instance; getEmpty hands out copies, so setters on a result never change it.
	 */
	private static final Size2 EMPTY = new Size2();

	/**
	 * Creates an empty Size2.
	 */
	public static Size2 getEmpty()
	{
		return EMPTY.copy();
	}

	/**
	 * Tests to see whether the size has width and height components set to zero.
	 */
	public boolean isEmpty()
	{
		// Both components must be zero; 0 by 5 is not empty.
		return getWidth() == 0 && getHeight() == 0;
	}

	private int width;

	/**
	 * Gets or sets the width component for this Size2.
	 *
	 * @return The width component for this Size2; the default is 0.
	 */
	public int getWidth()
	{
		return width;
	}

	public void setWidth(int value)
	{
		width = value;
	}

	private int height;

	/**
	 * Gets or sets the height component for this Size2.
	 *
	 * @return The height component for this Size2; the default is 0.
	 */
	public int getHeight()
	{
		return height;
	}

	public void setHeight(int value)
	{
		height = value;
	}

	/**
	 * Returns {@link SizeF2} identical of the source {@link Size2}
	 */
	public static SizeF2 toSizeF(Size2 value)
	{
		return new SizeF2(value.getWidth(), value.getHeight());
	}

	/**
	 * Adds the elements of two specified {@link Size2} structures
	 */
	public static Size2 add(Size2 sz1, Size2 sz2)
	{
		// Results are always new instances; the arguments are never modified.
		return sum(sz1.copy(), sz2.copy());
	}

	/**
	 * Subtracts the elements of one specified {@link Size2} structure from another
	 */
	public static Size2 subtract(Size2 sz1, Size2 sz2)
	{
		return difference(sz1.copy(), sz2.copy());
	}

	/**
	 * Returns a value that indicates whether the elements of two specified {@link Size2} structures are equal.
	 *
	 * @param sz1 A size.
	 * @param sz2 A size.
	 * @return true if the corresponding elements of sz1 and sz2 are equal; otherwise, false.
	 */
	public static boolean sizeEquals(Size2 sz1, Size2 sz2)
	{
		return sz1.getWidth() == sz2.getWidth() && sz1.getHeight() == sz2.getHeight();
	}

	/**
	 * Returns a value that indicates whether the elements of two specified {@link Size2} structures are unequal.
	 *
	 * @param sz1 A size.
	 * @param sz2 A size.
	 * @return true if the corresponding elements of sz1 and sz2 are unequal; otherwise, false.
	 */
	public static boolean sizeNotEquals(Size2 sz1, Size2 sz2)
	{
		return !sizeEquals(sz1, sz2);
	}

	/**
	 * Enables explicit conversion of a {@link Size2} to a {@link Point2}.
	 */
	public static Point2 toPoint2(Size2 size)
	{
		return new Point2(size.getWidth(), size.getHeight());
	}

	/**
	 * Returns a {@link Size2} structure converted from the specified {@link SizeF2}
	 * structure by rounding the values of SizeF2 to integer values.
	 */
	public static Size2 roundFromSizeF(SizeF2 size)
	{
		return new Size2(
				(int) MathUtils.round((double) size.getWidth()),
				(int) MathUtils.round((double) size.getHeight()));
	}

	/**
	 * Returns a {@link Size2} structure converted from the specified {@link SizeF2}
	 * structure by truncating the values of {@link SizeF2} to the next lower integer values.
	 */
	public static Size2 truncateFromSizeF(SizeF2 size)
	{
		// The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2. NaN becomes 0, and values
		// beyond the int range clamp to its limits.
		return new Size2((int) size.getWidth(), (int) size.getHeight());
	}

	/**
	 * Returns a {@link Size2}   structure converted from the specified {@link SizeF2}
	 * structure by rounding the values of {@link SizeF2} to the next higher integer values.
	 */
	public static Size2 ceilFromSizeF(SizeF2 size)
	{
		return new Size2((int) MathUtils.ceiling(size.getWidth()),
				(int) MathUtils.ceiling(size.getHeight()));
	}

	/**
	 * Returns a value indicating whether this instance is equivalent to the specified Size2 object.
	 *
	 * @param obj An object to compare to this instance.
	 * @return true if obj has equal width and height components to this instance; otherwise, false.
	 */
	@Override
	public boolean equals(Object obj)
	{
		// instanceof rejects null. A subclass with equal fields compares equal.
		if (!(obj instanceof Size2)) return false;
		Size2 other = (Size2) obj;
		return other.width == width && other.height == height;
	}

	@Override
	public int hashCode()
	{
		// XOR is consistent with equals, but (3,4) and (4,3) collide and any (n,n) hashes to 0.
		return width ^ height;
	}

	/**
	 * Converts this {@link Size2} to a human-readable string.
	 */
	@Override
	public String toString()
	{
		return StringFormatter.format(
				com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2.getDefaultCulture(),
				FORMAT, new Object[]{Integer.valueOf(width), Integer.valueOf(height)});
	}

	public void copyTo(Size2 target)
	{
		// Overwrites the target's fields; the target must not be null.
		target.width = width;
		target.height = height;
	}

	public Size2 copy()
	{
		Size2 dest = new Size2();
		copyTo(dest);
		return dest;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	public static boolean areEqual(Size2 a, Size2 b)
	{
		return a.equals(b);
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object target)
	{
		// Throws ClassCastException when target is not a Size2.
		copyTo((Size2) target);
	}

	public static Size2 sum(Size2 a, Size2 b)
	{
		// Int sums and differences wrap on overflow.
		return new Size2(
				a.getWidth() + b.getWidth(),
				a.getHeight() + b.getHeight()
		);
	}


	public static Size2 difference(Size2 a, Size2 b)
	{
		return new Size2(
				a.getWidth() - b.getWidth(),
				a.getHeight() - b.getHeight()
		);
	}
}
