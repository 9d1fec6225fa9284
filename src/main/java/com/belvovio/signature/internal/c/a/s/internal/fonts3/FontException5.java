package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Font error type. The two-argument form keeps the cause as the inner exception.
 */
public class FontException5 extends FontFormatException5
{
	/**
	 * Initializes a new instance of the <see cref="FontException5"/> class.
	 */
	public FontException5()
	{ 
	}

	/**
	 * Initializes a new instance of the <see cref="FontException5"/> class.
	 *
	 * @param message The message.
	 * @param innerException The inner exception.
	 */
	public FontException5(String message, RuntimeException innerException)
	{
	    super( message, innerException );
	}
}
