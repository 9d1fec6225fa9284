/*
 * Read-only pairing of a string value with a boolean flag, both fixed by the constructor.
 */
package com.belvovio.signature.internal.layout5;

final class FlaggedValue
{
	private String value;
	private boolean flag;
	
	FlaggedValue(String value, boolean flag)
	{
		this.value = value;
		this.flag = flag;
	}
	
	final String getValue() { return value; }
	
	final boolean isFlag() { return flag; }
}
