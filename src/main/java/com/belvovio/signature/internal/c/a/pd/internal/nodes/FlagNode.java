package com.belvovio.signature.internal.c.a.pd.internal.nodes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

/**
 
Contains two flags and a PointF2 value.*/
public class FlagNode extends Node
{
	/**
	 * The point starts as a new PointF2, and both flags start false until set.
	 */
	private PointF2 rect = new PointF2();
	private boolean flag1;
	private boolean flag2;

	/**
	 
	Initializes a new instance of the FlagNode class.*/
	public FlagNode(FormulaDefinition owner)
	{
		super(owner);
	}

	/**
	 
	Gets the PointF2 value.*/
	public PointF2 getRect()
	{
		return rect.Clone();
	}

	/**
	 
	Sets the PointF2 value.*/
	public void setRect( PointF2 value)
	{
		// Clone is called on the argument, so null throws NullPointerException. The stored value
		// is the Clone result, not the caller's instance.
		rect = value.Clone();
	}

	/**
	 
	Gets first flag value.*/
	public boolean getFlag1()
	{
		return flag1;
	}

	/**
	 
	Sets first flag value.*/
	public void setFlag1( boolean value)
	{
		flag1 = value;
	}

	/**
	 
	Gets second flag value.*/
	public boolean getFlag2()
	{
		return flag2;
	}

	/**
	 
	Sets second flag value.*/
	public void setFlag2( boolean value)
	{
		flag2 = value;
	}
}
