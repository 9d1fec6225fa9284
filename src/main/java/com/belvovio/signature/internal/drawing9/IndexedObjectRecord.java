/*
 * Holds an integer index and two ArgbColor values on top of BrushBase, built with BrushBase's
 * constructor argument 1. Both colour setters reject null.
 */
package com.belvovio.signature.internal.drawing9;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.colors.ArgbColor;

public class IndexedObjectRecord extends BrushBase
{
	private int index;
	private ArgbColor second;
	private ArgbColor first;
	
	/**
	 * The constructor goes through the setters, so a null colour argument throws
	 * ArgumentNullException and no object is returned.
	 */
	public IndexedObjectRecord(int index, ArgbColor first, ArgbColor second)
	{
		super(1);
		setIndex(index);
		setSecond(first);
		setFirst(second);
	}
	public final int getIndex()
	{
		return index;
	}
	public final void setIndex(int value)
	{
		index = value;
	}
	public final ArgbColor getSecond()
	{
		return second;
	}
	public final void setSecond(ArgbColor value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		second = value;
	}
	public final ArgbColor getFirst()
	{
		return first;
	}
	public final void setFirst(ArgbColor value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		first = value;
	}
}
