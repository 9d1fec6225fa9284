/*
 * Holds two arbitrary objects, set once in the constructor and read only through getters; it
 * extends SystemException3.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.schema;

public class ValuePair extends com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3
{
	private Object first;
	private Object second;

	public ValuePair(Object first, Object second)
	{
		this.first = first;
		this.second = second;
	}

	public final Object getFirst()
	{
		return first;
	}

	public final Object getSecond()
	{
		return second;
	}
}
