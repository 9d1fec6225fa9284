/*
 * Holds six public float components and supports copying and value comparison. copy, clone and
 * Clone each build a fresh instance filled through copyTo, and CloneTo copies into a
 * caller-supplied object. equals compares all six fields with ==.
 */
package com.belvovio.signature.internal.pd.internal.xslfo;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class Matrix2 extends BaseObject
{
	public float scaleX;
	public float shearY;
	public float shearX;
	public float scaleY;
	public float translateX;
	public float translateY;

	public Matrix2()
	{
	}

	public Matrix2(float scaleX, float shearY, float shearX, float scaleY, float translateX, float translateY)
	{
		this.scaleX = scaleX;
		this.shearY = shearY;
		this.shearX = shearX;
		this.scaleY = scaleY;
		this.translateX = translateX;
		this.translateY = translateY;
	}

	public static boolean areEqual(Matrix2 a, Matrix2 b)
	{
		// This throws NullPointerException when a is null, and returns false when only b is null.
		return a.equals(b);
	}

	public void copyTo(Matrix2 target)
	{
		target.scaleX = scaleX;
		target.shearY = shearY;
		target.shearX = shearX;
		target.scaleY = scaleY;
		target.translateX = translateX;
		target.translateY = translateY;
	}

	public Matrix2 copy()
	{
		Matrix2 matrix = new Matrix2();
		copyTo(matrix);
		return matrix;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	private boolean fieldsEqual(Matrix2 other)
	{
		// Plain float == is used here, so a NaN component makes a matrix unequal to its own copy,
		// while 0.0f and -0.0f compare as equal.
		return other.scaleX == this.scaleX && other.shearY == this.shearY && other.shearX == this.shearX && other.scaleY == this.scaleY && other.translateX == this.translateX && other.translateY == this.translateY;
	}

	@Override
	public boolean equals(Object other)
	{
		if (ObjectHelper.referenceEquals(null, other))
			return false;
		if (ObjectHelper.referenceEquals(this, other))
			return true;
		if (!(other instanceof Matrix2))
			return false;
		return fieldsEqual((Matrix2) other);
	}

	@Override
	public Object Clone()
	{
		return this.copy();
	}

	@Override
	public void CloneTo(Object target)
	{
		// The cast throws ClassCastException when target is not a Matrix2.
		this.copyTo((Matrix2) target);
	}
}
