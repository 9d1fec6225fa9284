/*
 * Four float margin amounts with value copying and value equality. copy, clone and Clone each
 * return a new Margin2 filled through copyTo, while CloneTo fills an existing one. equals compares
 * the four fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout9;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

public class Margin2 extends BaseObject
{
	public float left;

	public float top;
	public float right;
	public float bottom;

	/**
	 * Java's defaults leave all four fields at 0.0, the same values that zero() gives.
	 */
	public Margin2()
	{
	}

	public Margin2(float left, float top, float right, float bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public static Margin2 zero()
	{
		return new Margin2(0.0F, 0.0F, 0.0F, 0.0F);
	}

	/**
	 * Overwrites every field of target with this instance's values; target must not be null.
	 */
	public void copyTo(Margin2 target)
	{
		target.left = this.left;
		target.top = this.top;
		target.right = this.right;
		target.bottom = this.bottom;
	}

	public Margin2 copy()
	{
		Margin2 result = new Margin2();
		this.copyTo(result);
		return result;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	private boolean sameValues(Margin2 other)
	{
		// Uses float ==, so a NaN field makes a margin unequal even to its own copy, while 0.0 and
		// -0.0 count as equal.
		return other.left == this.left &&
				other.top == this.top &&
				other.right == this.right &&
				other.bottom == this.bottom;
	}

	@Override
	public boolean equals(Object obj)
	{
		// With assertions enabled, a null argument throws AssertionError here; otherwise the check
		// below returns false.
		assert obj != null;

		if (ObjectHelper.referenceEquals(null, obj))
			return false;

		if (ObjectHelper.referenceEquals(this, obj))
			return true;

        return obj instanceof Margin2 && this.sameValues((Margin2)obj);
    }

	/**
	 Determines whether the specified <see cref="T:Aspose.Pdf.LayoutEditor.Margin"/> instances are considered equal.

	 @param lhs The first margin.
	 @param rhs The second margin.
	 @return Returns true if the margins are the same.
	 */
	public static boolean areEqual(Margin2 lhs, Margin2 rhs)
	{
		// Delegates to lhs, so a null lhs throws NullPointerException.
		return lhs.equals(rhs);
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object collection)
	{
		// The cast throws ClassCastException when the argument is not a Margin2.
		copyTo((Margin2)collection);
	}

 }
