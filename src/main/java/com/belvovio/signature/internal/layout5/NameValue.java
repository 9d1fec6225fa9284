/*
 * Mutable holder for a name string and a value string, each starting null and set independently.
 */
package com.belvovio.signature.internal.layout5;

/**
	Holds a name and value pair.

*/
final class NameValue
{
	private String name;

	final String getName()
	{
		return name;
	}

	final void setName(String value)
	{
		name = value;
	}

	private String value;

	final String getValue()
	{
		return value;
	}

	final void setValue(String value)
	{
		this.value = value;
	}
}
