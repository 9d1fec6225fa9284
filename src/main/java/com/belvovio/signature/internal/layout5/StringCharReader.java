package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharReader;

/**
    String char reader.
 */
final class StringCharReader extends CharReader
{
	private char[] chars;
	private int position;
	
	/**
	 Constructor
	 * @param x The source for read
	 */
	public StringCharReader(String x)
	{
		// The characters are copied once here, so later reads do not depend on the string.
		this.chars = x.toCharArray();
		this.position = 0;
	}
	
	/**
	 Rewinds the reader to the start of the string.
	 
	 @return Always true.
	 */
	@Override
	public final boolean reset()
	{
		this.position = 0;
		return true;
	}
	
	/**
	 Reads the next character of segment to parse.
	 
	 @return Next character or 0 if no more characters available.
	*/
	@Override
	public final char nextChar()
	{
		if (this.position < this.chars.length)
		{
			return this.chars[this.position++];
		}
		else
		{
			// A 0 return also equals an embedded '\0' character; remaining() tells the end apart.
			return 0;
		}
	}
	
	/**
	 Returns the exact number of characters left.
	 */
	@Override
	public final int remaining()
	{
		// Never negative, because position stops at the array length.
		return this.chars.length - this.position;
	}
}
