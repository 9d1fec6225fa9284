package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Mutable set of four integer insets. The setters change hashCode, so an instance must not be
 * modified while it is a key in a hash-based collection.
 */
public class Margins
{
	// <summary> The bottom margin. </summary>
	private int bottom;
	
	// <summary> The left margin. </summary>
	private int left;

	// <summary> The right margin. </summary>
	private int right;

	// <summary> The top margin. </summary>
	private  int top;


	/**
	 * Left and right default to twice the top and bottom (91440 against 45720).
	 */
	public Margins()
	{
		bottom = 45720;
		left = 91440;
		right = 91440;
		top = 45720;
	}

	/**
	 * Parameters run left, top, right, bottom, which is not the order the fields are assigned in,
	 * so callers must pass them in the parameter order.
	 */
	public Margins(int left, int top, int right, int bottom)
	{
		this.bottom = bottom;
		this.left = left;
		this.right = right;
		this.top = top;
	}

	/**
	 * Builds a new instance on every call, so a caller that mutates the result does not affect
	 * other callers.
	 */
	public static Margins zero()
	{
		return new Margins(0, 0, 0, 0);
	}

	// <summary> Whether the specified object is logically equivalent to this instance. </summary>
	public boolean sameAs(Margins other)
	{
		// Compares the four fields only and does no type check; equals adds the exact-type check.
		if (ObjectHelper.referenceEquals(null, other))
		{
			return false;
		}
		if (ObjectHelper.referenceEquals(this, other))
		{
			return true;
		}
		return other.bottom == bottom && other.left == left && other.right == right && other.top == top;
	}

	// <summary> Determines whether the specified <see cref="T:System.Object" />, is equal to this instance. </summary>
	@Override
	public boolean equals(java.lang.Object obj)
	{
		if (ObjectHelper.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectHelper.referenceEquals(this, obj))
		{
			return true;
		}
		// Requires the exact runtime type, so an instance of a subclass never equals a Margins
		// through this method.
		if (ObjectHelper.getTypeOf(obj) != TypeConverter.typeOf(Margins.class))
		{
			return false;
		}
		return this.sameAs((Margins)obj);
	}

	// <summary> Returns a hash code for this instance. </summary>
	@Override
	public int hashCode()
	{
		// Folds the fields in the order bottom, left, right, top, and int overflow wraps silently.
		// For zero(), each step gives 0*397^0, so the hash is 0.
		int hashCode = this.bottom;
		hashCode = hashCode * 397 ^ this.left;
		hashCode = hashCode * 397 ^ this.right;
		hashCode = hashCode * 397 ^ this.top;
		return hashCode;
	}

	// <summary> Shrinks the specified rectangle by the margins and returns the resulting rectangle. </summary>
	public Rectangle2 inset(Rectangle2 rect)
	{
		// Top is added and bottom subtracted, so this expects bottom to be the larger y. The
		// result is not clamped. For example, left 0 and right 100 with left and right margins of
		// 10 give 10 to 90.
		return Rectangle2.of(rect.getLeft() + this.getLeft(), rect.getTop() + this.getTop(), rect.getRight() - this.getRight(), rect.getBottom() - this.getBottom());
	}

	/** @return Gets or sets the top margin. */ 
	public int getTop() { return this.top; }
	/**
	 * None of the setters check range, so negative values are stored as given.
	 */
	public void setTop(int value) { this.top = value; }

	/** @return Gets or sets the bottom margin. */ 
	public int getBottom() { return this.bottom; }
	public void setBottom(int value) { this.bottom = value; }

	/** @return Gets or sets the left margin. */ 
	public int getLeft() { return this.left; }
	public void setLeft(int value) { this.left = value; }

	/** @return Gets or sets the right margin. */ 
	public int getRight() { return this.right; }
	public void setRight(int value) { this.right = value; }
}
