package com.belvovio.signature.internal.c.a.s.internal.elements;

/**
 * Package-private, so only types in this package can implement it.
 */
interface CssTextProvider
{
	/**
	 * Converts the current node to string.
	 * 
	 */
	String toCssString();
}
