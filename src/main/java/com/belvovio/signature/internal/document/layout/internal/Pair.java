/*
 * Mutable holder of two objects and an int flag word. It is read through Pair2 and changed through
 * package-level setters. of() puts one object in both slots.
 */
package com.belvovio.signature.internal.document.layout.internal;

final class Pair implements Pair2
{
	static Pair of(Object object)
	{
		return new Pair(object, object);
	}

	Pair()
	{
		super();
	}

	Pair(Object first)
	{
		super();
		setFirst(first);
	}

	Pair(Object first, boolean partial)
	{
		super();
		setFirst(first);
		if (partial)
		{
			// A partial pair gets flag value 2; otherwise flags stays 0.
			flags = 2;
		}
	}

	private Pair(Object first, Object second)
	{
		super();
		setFirst(first);
		setSecond(second);
	}

	/**
	 * Copies the references and flags, so both pairs share the same first and second objects.
	 */
	Pair(Pair p)
	{
		super();
		setFirst(p.getFirst());
		setSecond(p.getSecond());
		flags = p.getFlags();
	}

	private Object value0;

	@Override
	public final Object getFirst()
	{
		return value0;
	}
	
	final void setFirst(Object value)
	{
		value0 = value;
	}	
	
	private Object value1;

	@Override
	public final Object getSecond()
	{
		return value1;
	}

	final void setSecond(Object value)
	{
		value1 = value;
	}
	
	private int flags;

	@Override
	public final int getFlags()
	{
		return flags;
	}

	final void setFlags(int value)
	{
		flags = value;
	}

	final boolean isEqual() 
	{
		return ArgumentChecks.areEqual(value0, value1);
	}
}
