/*
 * Mutable pair of a string key and a string value, each null until its setter is called.
 */
package com.belvovio.signature.internal.layout5;

final class NameValuePair2
{
	private String key;

	final String getKey()
	{
		return this.key;
	}

	final void setKey(String value)
	{
		this.key = value;
	}

	private String value;

	final String getValue()
	{
		return this.value;
	}

	final void setValue(String value)
	{
		this.value = value;
	}
}
