/*
 * Overflow exception that adds only a fixed default message, used by the no-argument constructor;
 * the other two constructors pass the message and cause straight to ArithmeticOverflowException2.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

public class ArithmeticOverflowException extends ArithmeticOverflowException2
{

	private static final String
			defaultMessage = "Arithmetic operation resulted in an overflow.";

	public ArithmeticOverflowException()
	{
		super(defaultMessage);

	}

	public ArithmeticOverflowException(String message)
	{
		super(message);


	}


	public ArithmeticOverflowException(String message, Throwable innerException)
	{
		super(message, innerException);


	}

}
