/*
 * Mutable holder pairing a name with a TypedValue and a CopyContext; setters store references as
 * given without checks, and every field starts as null.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

public final class ValueHolder
{
	private String name;
	private TypedValue value;

	public final String getName()
	{
		return name;
	}
	public final void setName(String value)
	{
		name = value;
	}

	public final TypedValue getValue()
	{
		return value;
	}
	public final void setValue(TypedValue value)
	{
		this.value = value;
	}
	
	private CopyContext context;
	
	public final CopyContext getContext()
	{
		return context;
	}
	public final void setContext(CopyContext value)
	{
		this.context = value;
	}
}
