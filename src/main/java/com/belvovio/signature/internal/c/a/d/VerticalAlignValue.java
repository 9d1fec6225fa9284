package com.belvovio.signature.internal.c.a.d;

/**
 * Vertical alignment of text
 */

public final class VerticalAlignValue 
{
	
	/**
	 *  Text aligned along a line located on the top of text block
	 */
	public static final int TOP = 0;
		
	
	/**
	 *  Text aligned around a line in the middle of text block
	 */
	public static final int MIDDLE = 1;
		
	
	/**
	 *  Text aligned along a line located on the bottom of text block
	 */
	public static final int BOTTOM = 2;
		
	
	/**
	 *  Undefined
	 */
	public static final int UNDEFINED = -2147483648;
		
	
	/**
	 * UNDEFINED is Integer.MIN_VALUE, the marker VerticalAlign.isDefault tests for, and it lies
	 * outside 0 to 2.
	 */
	private VerticalAlignValue() { }

}
