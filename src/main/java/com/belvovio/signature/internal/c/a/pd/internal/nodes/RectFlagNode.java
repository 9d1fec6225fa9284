package com.belvovio.signature.internal.c.a.pd.internal.nodes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

/**
 
Contains a flag and a PointF2 value.*/
public class RectFlagNode extends Node
{
	/**
	 * The point starts as a new PointF2, and the flag starts false.
	 */
	private PointF2 rect = new PointF2();
	private boolean flag;

	/**
	 
	Initializes a new instance of the RectFlagNode class.*/
	public RectFlagNode(FormulaDefinition owner)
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
		// Stores the Clone result of the argument, so a null point throws NullPointerException.
		rect = value.Clone();
	}

	/**
	 
	Gets flag value.*/
	public boolean getFlag()
	{
		return flag;
	}

	/**
	 
	Sets flag value.*/
	public void setFlag( boolean value)
	{
		flag = value;
	}
}
