package com.belvovio.signature.internal.layout5;

/// <summary>
/// Typed view over the items of the base list.
/// </summary>
class RecordFactory<T> extends PlcfList
{
	RecordFactory(int size)
	{
		super(size);
	}
	
	@Override
	public final T writeTo(int index)
	{
		// This cast is unchecked, so a stored item of another type fails where the caller uses it,
		// not here.
		return (T)super.writeTo(index);
	}
	
	final T get(int index)
	{
		return (T) super.writeTo(index);
	}
	
}
