/*
 * Wraps an optional value with a separate presence flag: the no-argument constructor makes an
 * empty instance, the one-argument constructor refuses null, and getValue throws
 * InvalidOperationException2 when empty. equals, hashCode and toString treat emptiness as a case
 * of its own, giving false, 0 and "" respectively where no value exists. copyTo and the copy and
 * clone methods make a shallow copy that shares the wrapped reference.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.InvalidOperationException2;

@Metadata
public class Nullable<T> extends TypedBase
{
	private T value;
	private boolean hasValue;

	public final T getValue()
	{
		if (!hasValue)
		{
			throw new InvalidOperationException2("Nullable object must have a value.");
		}
		return value;
	}

	public final boolean hasValue()
	{
		return hasValue;
	}

	public Nullable()
	{
	}

	public Nullable(T value)
	{
		if (value == null)
		{
			throw new InvalidOperationException2("Nullable object must have a value.");
		}
		this.value = value;
		this.hasValue = true;
	}

	/**
	 * An empty instance equals null or another empty Nullable; otherwise the wrapped value is
	 * compared with another Nullable's value or with a bare object, so new Nullable<>(5).equals(5)
	 * is true.
	 */
	@Override
	public boolean equals(Object value)
	{
		if (!hasValue)
		{
			return (value == null) || (value instanceof Nullable && !((Nullable)value).hasValue());
		}

		if ((value == null) || (value instanceof Nullable && !((Nullable)value).hasValue()))
		{
			return false;
		}

		if (value instanceof Nullable)
		{
			return this.value.equals(((Nullable)value).value);
		}

		return this.value.equals(value);
	}

	@Override
	public int hashCode()
	{
		if (!hasValue)
		{
			return 0;
		}
		return value.hashCode();
	}

	@Override
	public String toString()
	{
		if (!hasValue)
		{
			return "";
		}
		return value.toString();
	}

	public void copyTo(Nullable<T> dst)
	{
		dst.hasValue = hasValue;
		dst.value = value;
	}

	public Nullable<T> copy()
	{
		Nullable<T> result = new Nullable<T>();
		copyTo(result);
		return result;
	}

	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object obj) {
		this.copyTo((Nullable<T>)obj);
	}

}
