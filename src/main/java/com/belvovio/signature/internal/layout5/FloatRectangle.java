/*
 * Holds the left, top, right and bottom edges as floats. They are set once in the constructor and
 * only read afterwards.
 */
package com.belvovio.signature.internal.layout5;

final class FloatRectangle
{

	/**
	 * The edges are stored as given, with no check that left is below right or that top is below
	 * bottom.
	 */
	FloatRectangle(float left, float top, float right, float bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	final float getRight()
	{
		return this.right;
	}

	final float getBottom()
	{
		return this.bottom;
	}

	final float getTop()
	{
		return this.top;
	}

	final float getLeft()
	{
		return this.left;
	}

	private float left;

	private float top;

	private float right;

	private float bottom;

}
