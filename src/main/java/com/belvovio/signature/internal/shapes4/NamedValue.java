/*
 * Holds a name and a long value; copied is true only for instances made by the copy constructor.
 */
package com.belvovio.signature.internal.shapes4;

class NamedValue
{
	String name;

	private long value;

	public long getValue()
	{
		return value;
	}

	boolean copied;

	NamedValue(String name, long value)
	{
		copied = false;

		this.name = name;
		this.value = value;
	}

	NamedValue(NamedValue sample)
	{
		this.name = sample.name;
		this.value = sample.value;
		this.copied = true;
	}
}
