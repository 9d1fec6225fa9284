package com.belvovio.signature.internal.shapes4;

/**
* quad object to represent shape bounds
 
*/
class DoubleQuad
{
	/**
	 * All edges start at 0, so a new quad is an empty box at the origin until the setters run.
	 */
	private double left = 0;
	private double top = 0;
	private double right = 0;
	private double bottom = 0;
	
	/**
	 * Left of bounds
	*/
	double getLeft()
	{
		return left;
	}
	void setLeft(double value)
	{
		left = value;
	}
	
	/**
	 * Top of bounds
	*/
	double getTop()
	{
		return top;
	}
	void setTop(double value)
	{
		top = value;
	}
	
	/**
	 * Right of bounds
	*/
	double getRight()
	{
		return right;
	}
	void setRight(double value)
	{
		right = value;
	}
	
	/**
	 * Bottom of bounds
	*/
	double getBottom()
	{
		return bottom;
	}
	void setBottom(double value)
	{
		bottom = value;
	}
}
