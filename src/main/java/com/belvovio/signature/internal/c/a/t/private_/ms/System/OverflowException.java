package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/**
* The exception that is thrown when an arithmetic, casting, or conversion operation
* in a checked context results in an overflow.
*/
public class OverflowException extends ArithmeticException
{
	/**
	* Initializes a new instance of the class with a default error message.
	*/
    public OverflowException()
	{
        super("Arithmetic operation resulted in an overflow.");
	}
	/// <summary>
    /// Initializes a new instance of the class
	/// with a specified error message.
    /// </summary>
	/// <param name="message">The error message.</param>
    public OverflowException(String message)
	{
		super(message);
	}
}
