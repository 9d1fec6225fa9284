/*
 * Application-level exception for font format problems, built empty, with a message, or with a
 * message and wrapped runtime cause.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.ApplicationException;

public class FontFormatException3 extends ApplicationException
{
	public FontFormatException3()
	{
	}

	public FontFormatException3(String message)
	{
		super(message);
	}

	public FontFormatException3(String message, RuntimeException innerException)
	{
		super(message, innerException);
	}
}
