package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.arrayutil.TypeResolver;
import com.belvovio.signature.internal.tasks.Enabled;

import java.awt.Dimension;

/// <summary>
/// Stores an ordered pair of integers, typically the width and height of a rectangle.
/// </summary>
@FormatInfoMarker
public class Size2 extends CloneBase
{
	/**
	 * The embedded {@link Dimension}
	 */
	private Dimension size;
	/// <summary>
	/// A Size with zero width and height.
	/// </summary>
	public static Size2 empty = new Size2();

	/** Create a Size with an embedded {@link Dimension}. */
	public Size2()
	{
		// Each instance gets its own Dimension because the setters write straight into it.
		this.size = new Dimension(0, 0);
	}

	/** Returns a Size instance based on a specified SizeF instance. The ceiling function of
	 * the X and Y values is taken before the conversion is made.
	 * 
	 * @param value X, Y based SizeF instance
	 * @return Values are the ceiling of the X, Y values in the input.
	 */
	public static Size2 ceiling(SizeF2 value)
	{
		// Math.ceil rounds toward positive infinity: 2.1 gives 3, -2.1 gives -2. Results beyond
		// the int range saturate at Integer.MIN_VALUE or Integer.MAX_VALUE.
		int x = (int) Math.ceil(value.getWidth());
		int y = (int) Math.ceil(value.getHeight());
		return new Size2(x, y);
	}

	/** Returns a Size instance based on a specified SizeF instance. The X and Y values
	 * are rounded before the conversion is made.
	 * 
	 * @param value X, Y based SizeF instance
	 * @return The rounded X, Y values in the input.
	 */
	public static Size2 round(SizeF2 value)
	{
		int x = (int) MathUtil.round(value.getWidth());
		int y = (int) MathUtil.round(value.getHeight());
		return new Size2(x, y);
	}

	/** Returns a Size instance based on a specified SizeF instance. Truncation is taken on
	 * the X and Y values before the conversion is made.
	 * 
	 * @param value X, Y based SizeF instance
	 * @return The truncated X, Y values in the input.
	 */
	public static Size2 truncate(SizeF2 value)
	{
		// The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
		int x = (int) value.getWidth();
		int y = (int) value.getHeight();
		return new Size2(x, y);
	}

	/** Adds the width and height of one Size structure to the width and height of another Size
	 * structure.
	 * 
	 * @param sz1 The first Size to add.
	 * @param sz2 The second Size to add.
	 * @return The Size that is the result of the addition operation.
	 */
	public static Size2 add(Size2 sz1, Size2 sz2)
	{
		// Sums wrap silently on int overflow. add and plus compute the same result.
		return new Size2(sz1.getWidth() + sz2.getWidth(), sz1.getHeight() + sz2.getHeight());
	}

	/** Returns a value indicating whether the values of the width and height of one Size structure
	 * are equal to those of another Size structure.
	 * 
	 * @param sz1 The first Size to compare.
	 * @param sz2 The second Size to compare.
	 * @return True if the width and height of <c>sz1</c> are equal to the width and
	 *         height of <c>sz2</c>; otherwise, false.
	 */
	public static boolean sameSize(Size2 sz1, Size2 sz2)
	{
		// Always the exact negation of differs.
		return sz1.getWidth() == sz2.getWidth() && sz1.getHeight() == sz2.getHeight();
	}

	/** Compares the width and height of one Size structure with the width and height of another
	 * Size structure.
	 * 
	 * @param sz1 The first Size to compare.
	 * @param sz2 The second Size to compare.
	 * @return True if the width or height of <c>sz1</c> is not equal to the
	 *         width or height of <c>sz2</c>; otherwise, false.
	 */
	public static boolean differs(Size2 sz1, Size2 sz2)
	{
		return sz1.getWidth() != sz2.getWidth() || sz1.getHeight() != sz2.getHeight();
	}

	/** Subtracts the width and height of one Size structure from the width and height of another
	 * Size structure.
	 * 
	 * @param sz1 The Size to subtract from (the minuend).
	 * @param sz2 The Size to subtract (the subtrahend).
	 * @return The Size that is a result of the subtraction operation.
	 */
	public static Size2 subtract(Size2 sz1, Size2 sz2)
	{
		// Same result as minus. Results may be negative, e.g. (2,3) minus (5,1) gives (-3,2).
		return new Size2(sz1.getWidth() - sz2.getWidth(), sz1.getHeight() - sz2.getHeight());
	}

	/** Converts a Size structure to a Point structure.
	 * 
	 * @param size The Size structure to be converted
	 * @return The Point structure to which this operator converts.
	 */
	public static IntPoint toPoint(Size2 size)
	{
		return new IntPoint(size.getWidth(), size.getHeight());
	}

	/** Converts a Size structure to a SizeF structure.
	 * 
	 * @param size The Size structure to be converted.
	 * @return The SizeF structure to which this operator converts.
	 */
	public static SizeF2 toSizeF(Size2 size)
	{
		return new SizeF2(size.getWidth(), size.getHeight());
	}

	/** Translates a Point to a Size value.
	 * 
	 * @param point The Point to be converted.
	 */
	public Size2(IntPoint point)
	{
		// The point's X becomes the width and its Y the height.
		this.size = new Dimension(point.getX(), point.getY());
	}

	/** Receives a Dimension.
	 * 
	 * @param size the embedded Dimension.
	 */
	private Size2(Dimension size)
	{
		// Wraps the given Dimension without copying, so later changes to either side are seen by
		// the other.
		this.size = size;
	}

	/** Translates an ordered pair of int width and int height.
	 * 
	 * @param width int first edge.
	 * @param height int second edge.
	 */
	public Size2(int width, int height)
	{
		this.size = new Dimension(width, height);
	}

	@Enabled(enabled = false)
	/** Returns a value that indicates whether the current Size structure has both a width and
	 * a height of zero.
	 * 
	 * @return True if this Size has both a width and a height of zero; otherwise, false.
	 */
	public boolean isEmpty()
	{
		// Only both components zero count as empty; (0,5) or negative sizes are not empty.
		return getWidth() == 0 && getHeight() == 0;
	}

	/** Gets the horizontal component of this Size structure. */
	public int getWidth()
	{
		return size.width;
	}

	/** Sets the horizontal component of this Size structure. */
	public void setWidth(int value)
	{
		size.width = value;
	}

	/** Gets the vertical component of this Size structure. */
	public int getHeight()
	{
		return size.height;
	}

	/** Sets the vertical component of this Size structure. */
	public void setHeight(int value)
	{
		size.height = value;
	}

	/** Generates a hash code for the current Size structure.
	 * 
	 * @return The XOR of width and height.
	 */
	@Override
	public int hashCode()
	{
		// Swapped or equal components collide: (1,2) and (2,1) hash alike, and (5,5) hashes to 0
		// like (0,0). Equal sizes always hash equal, matching equals.
		return getWidth() ^ getHeight();

	}

	/** Returns a text representation of the width and height of this Size.
	 * 
	 * @return The width and height as text.
	 */
	@Override
	public String toString()
	{
		return ErrorText.format("{{Width={0}, Height={1}}}", getWidth(), getHeight());
	}

	/** Adds the width and height of two Size structures.
	 * 
	 * @param sz1 The first Size to add.
	 * @param sz2 The second Size to add.
	 * @return The Size that is the result of the addition operation.
	 */
	public static Size2 plus(Size2 sz1, Size2 sz2)
	{
		return new Size2(sz1.getWidth() + sz2.getWidth(), sz1.getHeight() + sz2.getHeight());
	}

	/** Subtracts the width and height of one Size structure from another.
	 * 
	 * @param sz1 The Size to be subtracted from.
	 * @param sz2 The Size to subtract.
	 * @return The Size that is the result of the subtraction operation.
	 */
	public static Size2 minus(Size2 sz1, Size2 sz2)
	{
		return new Size2(sz1.getWidth() - sz2.getWidth(), sz1.getHeight() - sz2.getHeight());
	}


	/** Converts the specified {@link Dimension} to a Size2 instance that embeds it.
	 * A null dimension gives a Size of zero width and height.
	 * 
	 * @param dimension The {@link Dimension} to convert
	 * @return The Size2 instance this method converts to.
	 */
	public static Size2 fromDimension(Dimension dimension)
	{
		// A null input yields a fresh zero Size, not the shared empty instance, so the caller may
		// change it freely.
		if (dimension == null)
			return new Size2(0, 0);

		// The result shares the caller's Dimension; see the private constructor.
		return new Size2(dimension);
	}


	/** Converts the specified Size to its embedded {@link Dimension}.
	 * 
	 * @param size The Size to convert
	 * @return The embedded {@link Dimension} instance, or null if <c>size</c> is null.
	 */
	public static Dimension toDimension(Size2 size)
	{
		if (size == null)
			return null;

		// Returns the live embedded Dimension; writing to it changes this Size2.
		return size.size;
	}


	/** Copies the width and height of this object to another.
	 * 
	 * @param destObject An object to which the data of this object are copied.
	 */
	public void copyTo(Size2 destObject)
	{
		// destObject must not be null. Only the values are copied; both objects keep their own
		// Dimension.
		destObject.setWidth(this.getWidth());
		destObject.setHeight(this.getHeight());
	}

	public Size2 copy()
	{
		// The copy starts with its own Dimension, so changes to it never reach this instance.
		Size2 destObject = new Size2();
		this.copyTo(destObject);
		return destObject;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	/** Check the equality of 2 Size objects.
	 * 
	 * @param other Other object of the same type
	 * @return Whether or not one is equal to the other
	 */
	private boolean sameAs(Size2 other)
	{
		if (other.getWidth() == this.getWidth() && other.getHeight() == this.getHeight())
			return true;

		return false;
	}

	/** Overrides base class definition. Returns a value indicating whether this instance is
	 * equal to a specified object.
	 * 
	 * @param obj An object to compare to this instance.
	 * @return <b>True</b> if <c>obj</c> is an instance of Size2 and
	 *         represents the same Size as this instance.
	 */
	@Override
	public boolean equals(Object obj)
	{
		assert obj != null;
		if (TypeResolver.referenceEquals(null, obj))
			return false;
		if (TypeResolver.referenceEquals(this, obj))
			return true;
		// Subclass instances pass this check and compare by width and height alone.
		if (!(obj instanceof Size2))
			return false;

		Size2 other = ((Size2) obj);
		return this.sameAs(other);
	}

	/** Compares two Size objects. The result specifies whether the values of the Width and Height
	 * properties of the two Size objects are equal.
	 * 
	 * @param left A Size to compare.
	 * @param right A Size to compare.
	 * @return <b>True</b> if the <c>left</c> and <c>right</c> parameters
	 *         have the same Width and Height property values; otherwise, <b>false</b>.
	 */
	public static boolean areEqual(Size2 left, Size2 right)
	{
		// left must not be null.
		return left.equals(right);
	}


	///#region - Mapping for other methods -
	/** Copies the current Java object.
	 * 
	 * @return new object.
	 */
	@Override
	public Object Clone()
	{
		// Same as clone: returns an independent copy.
		return this.copy();
	}

	@Override
	public void CloneTo(Object objectTo)
	{
		// objectTo must be a Size2, or the cast throws ClassCastException.
		this.copyTo((Size2) objectTo);
	}
	///#endregion
}
