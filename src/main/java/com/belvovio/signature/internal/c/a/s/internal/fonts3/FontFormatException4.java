/*
 * Font format exception subtype whose constructors only forward to FontFormatException3, with no
 * state or behavior of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class FontFormatException4 extends FontFormatException3
{
	public FontFormatException4()
	{
	}

	public FontFormatException4(String message)
	{
		super(message);
	}

	public FontFormatException4(String message, RuntimeException internalException)
	{
		super(message, internalException);
	}
}
