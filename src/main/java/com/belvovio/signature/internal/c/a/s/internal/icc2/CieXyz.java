package com.belvovio.signature.internal.c.a.s.internal.icc2;

import com.belvovio.signature.internal.c.a.s.internal.text.TextBuilder;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Represents a color specified in the CIE 1931 XYZ color space.
 */
public class CieXyz extends CloneableBase
{
	/**
	 * The X color component value.
	 */
	public float x;

	/**
	 * The Y color component value.
	 */
	public float y;

	/**
	 * The Z color component value.
	 */
	public float z;

	/**
	 * Determines whether two {@link CieXyz} instances have the same values.
	 *
	 * @param c1 The first {@link CieXyz} instance.
	 * @param c2 The second {@link CieXyz} instance.
	 */
	public static boolean equalsValues(CieXyz c1, CieXyz c2)
	{
		// Exact float comparison: NaN components never match, 0.0 matches -0.0, and a null
		// argument throws NullPointerException.
		return c1.x == c2.x && c1.y == c2.y && c1.z == c2.z;
	}

	/**
	 * Determines whether two {@link CieXyz} instances have different values.
	 *
	 * @param c1 The first {@link CieXyz} instance.
	 * @param c2 The second {@link CieXyz} instance.
	 */
	public static boolean notEqualValues(CieXyz c1, CieXyz c2)
	{
		return !equalsValues(c1, c2);
	}

	/**
	 * Determines whether the specified object has the same values as this instance.
	 *
	 * @param obj The object to compare.
	 * @return true if the specified object equals the current object; otherwise, false.
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Null and objects of other types give false.
		return TypeHelper.isInstance(obj, CieXyz.class) ? equalsValues(TypeHelper.cast(obj, CieXyz.class), this) : false;
	}

	/**
	 * Returns the hash code.
	 *
	 * @return The hash code.
	 */
	@Override
	public int hashCode()
	{
		// Adding 0.0f maps -0.0f to 0.0f, which the component comparison treats as equal.
		return 31 * (31 * Float.hashCode(this.x + 0.0f) + Float.hashCode(this.y + 0.0f)) + Float.hashCode(this.z + 0.0f);
	}

	/**
	 * Returns a string that describes this instance.
	 *
	 * @return A string that describes this instance.
	 */
	@Override
	public String toString()
	{
		TextBuilder textBuilder = new TextBuilder();
		// F4 prints four decimals; for example, x = 0.96420 appears as "X=0.9642".
		textBuilder.appendFormat("[X={0:F4};", this.x);
		textBuilder.appendFormat(" Y={0:F4};", this.y);
		textBuilder.appendFormat(" Z={0:F4}]", this.z);
		return textBuilder.toString();
	}

	/**
	 * Copies all field values to a destination container.
	 *
	 * @param dst The destination container.
	 */
	public void copyTo(CieXyz dst)
	{
		if (dst == null) dst = new CieXyz();

		dst.x = this.x;
		dst.y = this.y;
		dst.z = this.z;
	}

	/**
	 * Makes a clone.
	 *
	 * @return A clone.
	 */
	public CieXyz copy()
	{
		CieXyz result = new CieXyz();
		this.copyTo(result);
		return result;
	}

	@Override
	public Object clone()
	{
		// Both clone and Clone return a new instance built by copy, with its own field values.
		return this.copy();
	}

	@Override
	public Object Clone()
	{
		return this.copy();
	}

	@Override
	public void CloneTo(Object obj)
	{
		// Throws ClassCastException when obj is of another type.
		this.copyTo((CieXyz)obj);
	}
}
