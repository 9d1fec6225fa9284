package com.belvovio.signature.internal.c.a.pd.internal.nodes;

import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

/**
 
Contains two float values, a flag and a count.*/
public class NumericNode extends NodeBase
{
	private float x;
	private float y;
	private boolean enabled;
	/**
	 * Fields start at 0, 0, false and 0 until their setters run.
	 */
	private int count;

	/**
	 
	Initializes a new instance of the NumericNode class.*/
	public NumericNode(FormulaDefinition owner)
	{
		super(owner);
	}

	/**
	 
	Gets X value.*/
	public float getX()
	{
		return x;
	}

	/**
	 
	Sets X value.*/
	public void setX( float value)
	{
		x = value;
	}

	public float getY()
	{
		return y;
	}

	/**
	 * Any float is stored as given, including NaN and infinity.
	 */
	public void setY( float value)
	{
		y = value;
	}

	public boolean getEnabled()
	{
		return enabled;
	}

	public void setEnabled( boolean value)
	{
		enabled = value;
	}

	public int getCount()
	{
		return count;
	}

	/**
	 * Stores any int unchanged, including zero and negative values; no range is enforced.
	 */
	public void setCount( int value)
	{
		count = value;
	}
}
