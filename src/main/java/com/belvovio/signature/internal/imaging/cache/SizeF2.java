package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.lib.shaded.imaging.system.SerializableAttribute;

/**
 Stores an ordered pair of floating-point numbers, typically the width and height of a rectangle.
 */
@SuppressWarnings("unused")
@SerializableAttribute()
public class SizeF2
		extends com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase
{
	/**
	 * Creates a new instance of the {@link SizeF2} struct.
	 */
	public SizeF2()
	{
	}

	/**
	 * Creates a new instance of the {@link SizeF2} struct from the specified existing {@link SizeF2}.
	 *
	 * @param size A {@link SizeF2} instance.
	 */
	public SizeF2(SizeF2 size)
	{
		// Copies both fields directly from the given size.
		width = size.width;
		height = size.height;
	}

	/**
	 * Creates a new instance of the SizeF2 struct from the specified {@link PointF2}.
	 *
	 * @param pt A {@link PointF2} that specifies the width and height values for the new {@link SizeF2}.
	 */
	public SizeF2(PointF2 pt)
	{
		width = pt.getX();
		height = pt.getY();
	}

	/**
	 * Creates a new instance of the {@link SizeF2} struct from the specified dimensions.
	 *
	 * @param width  The width component of the new {@link SizeF2}.
	 * @param height The height component of the new {@link SizeF2}.
	 */
	public SizeF2(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

	private static final SizeF2 EMPTY = new SizeF2();

	/**
	 * Creates an empty {@link SizeF2}.
	 */
	public static SizeF2 getEmpty()
	{
		return EMPTY.copy();
	}

	/**
	 * Tests to see whether the size has width and height components set to zero.
	 */
	public boolean isEmpty()
	{
		// Float comparison: -0.0 counts as zero, and a NaN component is never empty.
		return getWidth() == 0 && getHeight() == 0;
	}

	private float width;

	/**
	 * Gets or sets the width  component for this {@link SizeF2}.
	 *
	 * @return the width  component for this {@link SizeF2}; the default is 0.
	 */
	public float getWidth()
	{
		return width;
	}

	public void setWidth(float value)
	{
		width = value;
	}

	private float height;

	/**
	 * Gets or sets the height component for this SizeF2.
	 */
	public float getHeight()
	{
		return height;
	}

	public void setHeight(float value)
	{
		height = value;
	}

	/**
	 * Adds the elements of two {@link SizeF2} structures.
	 */
	public static SizeF2 add(SizeF2 sz1, SizeF2 sz2)
	{
		return sum(sz1.copy(), sz2.copy());
	}

	/**
	 * Subtracts the elements of one SizeF2 from the elements of another SizeF2.
	 */
	public static SizeF2 subtract(SizeF2 sz1, SizeF2 sz2)
	{
		return difference(sz1.copy(), sz2.copy());
	}

	/**
	 * Returns a value that indicates whether the elements of two specified {@link SizeF2} structures are equal.
	 */
	public static boolean sizeEquals(SizeF2 sz1, SizeF2 sz2)
	{
		// NaN is never equal, even to itself, so such a size never matches.
		return sz1.getWidth() == sz2.getWidth() && sz1.getHeight() == sz2.getHeight();
	}

	/**
	 * Returns a value that indicates whether the elements of two specified {@link SizeF2} structures are unequal.
	 */
	public static boolean sizeNotEquals(SizeF2 sz1, SizeF2 sz2)
	{
		return !sizeEquals(sz1, sz2);
	}

	/**
	 * Performs an explicit conversion from a {@link SizeF2} structure to a {@link PointF2} structure.
	 */
	public static PointF2 toPointF(SizeF2 size)
	{
		return new PointF2(size.getWidth(), size.getHeight());
	}

	/**
	 * A convenient alias for {@link SizeF2#toPointF(SizeF2)}
	 */
	public PointF2 toPointF()
	{
		return toPointF(this);
	}

	/**
	 * A convenient alias for {@link Size2#truncateFromSizeF(SizeF2)}
	 */
	public Size2 toSize()
	{
		// Truncates toward zero like Size2.truncateFromSizeF: (2.9, -1.5) gives (2, -1).
		return Size2.truncateFromSizeF(copy());
	}

	/**
	 * Returns a value indicating whether this instance is equivalent to the specified {@link SizeF2} object.
	 *
	 * @param obj An object to compare to this instance.
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Unlike Size2, the runtime types must also match, so a subclass never equals a SizeF2. A
		// NaN component makes a size unequal to itself.
		if (!(obj instanceof SizeF2)) return false;
		SizeF2 other = (SizeF2) obj;
		return other.getWidth() == this.getWidth() && other.getHeight() == this.getHeight()
				&& TypeUtils.getType(other).isEqual(TypeUtils.getType(this));
	}

	@Override
	public int hashCode()
	{
		// Each component is truncated before XOR, so (1.2, 3.7) and (1.9, 3.1) share a hash. Equal
		// floats always truncate alike, so this agrees with equals.
		return (int) width ^ (int) height;
	}

	/**
	 * Converts this  {@link SizeF2} to a human-readable string.
	 */
	@Override
	public String toString()
	{
		// Uses the default culture, so the decimal separator follows that culture.
		return StringFormatter.concat(new String[]{
				"{Width=",
				SingleHelper.toString(this.width,
						com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2.getDefaultCulture()),
				", Height=",
				SingleHelper.toString(this.height,
						com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2.getDefaultCulture()),
				"}"});
	}

	public void copyTo(SizeF2 target)
	{
		target.width = width;
		target.height = height;
	}

	public SizeF2 copy()
	{
		SizeF2 target = new SizeF2();
		copyTo(target);
		return target;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	public static boolean areEqual(SizeF2 a, SizeF2 b)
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
		// Throws ClassCastException when target is not a SizeF2.
		copyTo((SizeF2) target);
	}

	public static SizeF2 sum(SizeF2 a, SizeF2 b)
	{
		// Float arithmetic: large values lose precision and can overflow to infinity.
		return new SizeF2(a.getWidth() + b.getWidth(), a.getHeight() + b.getHeight());
	}


	public static SizeF2 difference(SizeF2 a, SizeF2 b)
	{
		return new SizeF2(a.getWidth() - b.getWidth(), a.getHeight() - b.getHeight());
	}
}
