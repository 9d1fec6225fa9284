/*
 * Pairs a name string with a value string, both fixed at construction, plus a settable encoding
 * and primary flag; NameTable.getFontNames fills name from name id 1 and value from name id 4.
 */
package com.belvovio.signature.internal.fonts7;

public class NameRecord
{
	private String name;
	private String value;
	private FontSource2 encoding;
	private boolean primary;


	public final String getName()
	{
		return name;
	}


	public final String getValue()
	{
		return value;
	}

	public final FontSource2 getEncoding()
	{
		return encoding;
	}
	public final void setEncoding( FontSource2 value)
	{
		encoding = value;
	}

	public final boolean isPrimary()
	{
		return primary;
	}
	public final void setPrimary( boolean value)
	{
		primary = value;
	}


	public NameRecord( String name, String value)
	{
		this.name = name;
		this.value = value;
	}
}
