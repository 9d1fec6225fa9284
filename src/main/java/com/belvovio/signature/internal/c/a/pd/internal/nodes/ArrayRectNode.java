package com.belvovio.signature.internal.c.a.pd.internal.nodes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

/**
 
Contains array items and two PointF2 values.*/
public class ArrayRectNode extends NodeBase
{
	/**
	 * Items start as null and are kept by reference, while both points start as new PointF2
	 * instances and pass through Clone on every get and set.
	 */
	private Node[] items;
	private PointF2 first = new PointF2();
	private PointF2 second = new PointF2();

	/**
	 
	Initializes a new instance of the ArrayRectNode class.*/
	public ArrayRectNode(FormulaDefinition owner)
	{
		super(owner);
	}

	/**
	 
	Gets array items.*/
	public Node[] getItems()
	{
		return items;
	}

	/**
	 
	Sets array items.*/
	public void setItems( Node[] value)
	{
		items = value;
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
		// Clone is called on the argument, so a null point throws NullPointerException.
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
