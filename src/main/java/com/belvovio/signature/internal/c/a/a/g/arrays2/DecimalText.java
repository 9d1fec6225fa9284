/*
 * UriParser subclass whose second constructor only sets the inherited scheme.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

class DecimalText extends UriParser
{
	public DecimalText()
	{
	}

	public DecimalText(String scheme)
	{
		this.scheme = scheme;
	}
}
