/*
 * Mutable holder for a name, a value, an index and a length, with no checks.
 * StandardSecurityHandler reads it as encryption settings: name is the user password, value the
 * owner password, index the permission bits and length the encryption mode, 0 or 1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encryption2;

public class NamedValue
{
	private String name;
	private int length;
	private int index;
	private String value;
	
	public NamedValue(String name, String value, int index, int length)
	{
		this.name = name;
		this.value = value;
		this.index = index;
		this.length = length;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String value)
	{
		this.name = value;
	}
	
	public String getValue()
	{
		return value;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public void setIndex(int value)
	{
		this.index = value;
	}

	public int getLength()
	{
		return length;
	}
	
	public void setLength(int value)
	{
		this.length = value;
	}
}
