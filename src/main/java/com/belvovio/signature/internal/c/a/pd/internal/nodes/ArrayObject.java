package com.belvovio.signature.internal.c.a.pd.internal.nodes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

/**
 
Contains array items, a matrix and a name.*/
public class ArrayObject extends Node
{
	private RectangleF2 matrix = new RectangleF2();
	/**
	 * Items and name start as null. Unlike the matrix, the items array is stored and returned as
	 * the same reference, so a caller's changes to it show here.
	 */
	private Node[] items;
	private String name;

	/**
	 
	Initializes a new instance of the ArrayObject class.*/
	public ArrayObject(FormulaDefinition owner)
	{
		super(owner);
	}

	/**
	 
	Gets matrix value.*/
	public RectangleF2 getMatrix()
	{
		return matrix.Clone();
	}

	/**
	 
	Sets matrix value.*/
	public void setMatrix( RectangleF2 value)
	{
		// Clone is called on the argument, so a null matrix throws NullPointerException.
		matrix = value.Clone();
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
	 
	Gets array name.*/
	public String getName()
	{
		return name;
	}

	/**
	 
	Sets array name.*/
	public void setName( String value)
	{
		name = value;
	}
}
