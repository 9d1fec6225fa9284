package com.belvovio.signature.internal.c.a.pd.internal.nodes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

/**
 
Contains four PointF2 values, stored and returned as copies.*/
public class QuadRectNode extends NodeBase
{
	/**
	 * Each point starts as a new PointF2, so a getter returns a value even before its setter is
	 * called.
	 */
	private PointF2 first = new PointF2();
	private PointF2 second = new PointF2();
	private PointF2 third = new PointF2();
	private PointF2 fourth = new PointF2();

	/**
	 
	Initializes a new instance of the QuadRectNode class.*/
	public QuadRectNode(FormulaDefinition owner)
	{
		super(owner);
	}

	/**
	 
	Gets first value.*/
	public PointF2 getFirst()
	{
		// Returns the result of Clone rather than the stored field itself; the other getters here
		// do the same.
		return first.Clone();
	}

	/**
	 
	Sets first value.*/
	public void setFirst( PointF2 value)
	{
		// Clone is called on the argument, so passing null throws NullPointerException; every
		// setter here does the same.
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

	/**
	 
	Gets third value.*/
	public PointF2 getThird()
	{
		return third.Clone();
	}

	/**
	 
	Sets third value.*/
	public void setThird( PointF2 value)
	{
		third = value.Clone();
	}

	/**
	 
	Gets fourth value.*/
	public PointF2 getFourth()
	{
		return fourth.Clone();
	}

	/**
	 
	Sets fourth value.*/
	public void setFourth( PointF2 value)
	{
		fourth = value.Clone();
	}
}
