/*
 * Holds a text value that starts empty and a flag that starts true and can only be cleared through
 * markNotFirst.
 */
package com.belvovio.signature.internal.layout5;

final class StringFlag
{
	private String text = "";
	private boolean first = true;
	
	final String getText()
	{
		return text;
	}
	
	final void setText(String text)
	{
		this.text = text;
	}
	
	final boolean isFirst()
	{
		return first;
	}
	
	final void markNotFirst(boolean value)
	{
		first = false;
	}
}
