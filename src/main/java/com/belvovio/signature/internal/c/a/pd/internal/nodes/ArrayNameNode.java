package com.belvovio.signature.internal.c.a.pd.internal.nodes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

/**
 
Contains array items, bounds and a name.*/
public class ArrayNameNode extends Node
{
	/**
	 * Items and name start as null. The items array is kept and returned as the same reference,
	 * while bounds pass through Clone.
	 */
	private Node[] items;
	private Rectangle2 bounds = new Rectangle2();
	private String name;

	/**
	 
	Initializes a new instance of the ArrayNameNode class.*/
	public ArrayNameNode(FormulaDefinition owner)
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
	 
	Gets rectangle value.*/
	public Rectangle2 getBounds()
	{
		return bounds.Clone();
	}

	/**
	 
	Sets rectangle value.*/
	public void setBounds( Rectangle2 value)
	{
		// Clone is called on the argument, so a null rectangle throws NullPointerException.
		bounds = value.Clone();
	}

	/**
	 
	Gets name value.*/
	public String getName()
	{
		return name;
	}

	/**
	 
	Sets name value.*/
	public void setName( String value)
	{
		name = value;
	}
}
