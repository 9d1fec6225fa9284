/*
 * Holds one parsed item: a string key, a value of any type and an integer position, all plain
 * mutable fields with no checks.
 */
package com.belvovio.signature.internal.imaging.codec.afmdata;

public class Token
{
	private String key;
	public final String getKey()
	{
		return this.key;
	}
	public final void setKey(String value)
	{
		this.key = value;
	}

	private Object value;
	public final Object getValue()
	{
		return this.value;
	}
	public final void setValue(Object value)
	{
		this.value = value;
	}

	private int position;
	public final int getPosition()
	{
		return this.position;
	}
	public final void setPosition(int value)
	{
		this.position = value;
	}

}
