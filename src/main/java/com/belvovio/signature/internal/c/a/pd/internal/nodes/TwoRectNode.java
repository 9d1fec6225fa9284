package com.belvovio.signature.internal.c.a.pd.internal.nodes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

/**
 
Contains two PointF2 values, stored and returned as copies.*/
public class TwoRectNode extends NodeBase
{
	/**
	 * Both points start as new PointF2 instances, and the getters return Clone results rather than
	 * the fields themselves.
	 */
	private PointF2 first = new PointF2();
	private PointF2 second = new PointF2();

	/**
	 
	Initializes a new instance of the TwoRectNode class.*/
	public TwoRectNode(FormulaDefinition owner)
	{
		super(owner);
	}

	/**
	 
	Gets first value.*/
	public PointF2 getFirst()
	{
		return first.Clone();
	}

	/**
	 
	Sets first value.*/
	public void setFirst( PointF2 value)
	{
		// Clone is called on the argument, so passing null throws NullPointerException.
		first = value.Clone();
	}

	/**
	 
	Gets second value.*/
	public PointF2 getSecond()
	{
		return second.Clone();
	}

	/**
	 
	Sets second value.*/
	public void setSecond( PointF2 value)
	{
		second = value.Clone();
	}
}
