package com.belvovio.signature.internal.c.a.pd.internal.nodes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

/**
 
Contains binary data, a matrix and a name.*/
public class StreamObject extends Node
{
	private RectangleF2 matrix = new RectangleF2();
	private String name;
	/**
	 * Data starts as null and is kept by reference: getData returns the very array passed to
	 * setData, so writes through either are shared.
	 */
	private byte[] data;

	/**
	 
	Initializes a new instance of the StreamObject class.*/
	public StreamObject(FormulaDefinition owner)
	{
		super(owner);
	}

	/**
	 
	Gets Matrix value.*/
	public RectangleF2 getMatrix()
	{
		return matrix.Clone();
	}

	/**
	 
	Sets Matrix value.*/
	public void setMatrix( RectangleF2 value)
	{
		// Clone is called on the argument, so a null matrix throws NullPointerException.
		matrix = value.Clone();
	}

	/**
	 
	Gets the name.*/
	public String getName()
	{
		return name;
	}

	/**
	 
	Sets the name.*/
	public void setName( String value)
	{
		name = value;
	}

	/**
	 
	Gets binary data.*/
	public byte[] getData()
	{
		return data;
	}

	/**
	 
	Sets binary data.*/
	public void setData( byte[] value)
	{
		data = value;
	}
}
