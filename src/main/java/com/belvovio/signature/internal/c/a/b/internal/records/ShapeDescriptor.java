/*
 * Flag record that carries an int width and a DotNetArray shape, and exposes bits 11, 13 and 14
 * and the low byte of its flags through inherited helpers.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.arrayutil.DotNetArray;

public class ShapeDescriptor extends AbstractFlagRecord
{
	private int size;

	private DotNetArray shape;

	public ShapeDescriptor(Register h)
	{
		super(h);
	}

	public final byte getLowByte6()
	{
		return this.getLowByteValue();
	}

	public final void setLowByte6(byte value)
	{
		this.setLowByteValue(value);
	}

	public final boolean isFlag14()
	{
		return this.isBitSet(14);
	}

	public final void setFlag14(boolean value)
	{
		this.setBit(14, value);
	}

	public final boolean isFlag11()
	{
		return this.isBitSet(11);
	}

	public final void setFlag11(boolean value)
	{
		this.setBit(11, value);
	}

	public final boolean isFlag13()
	{
		return this.isBitSet(13);
	}

	public final void setFlag13(boolean value)
	{
		this.setBit(13, value);
	}

	/**
	 * getWidth and setWidth read and write the field named size, which no other member uses.
	 */
	public final int getWidth()
	{
		return size;
	}

	public final void setWidth(int value)
	{
		size = value;
	}

	public final DotNetArray getShape()
	{
		return shape;
	}

	/**
	 * Keeps the given reference as it is, so the caller and this record share the array.
	 */
	public final void setShape(DotNetArray value)
	{
		shape = value;
	}
}
