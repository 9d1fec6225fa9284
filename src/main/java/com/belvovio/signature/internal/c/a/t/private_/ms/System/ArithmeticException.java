package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/**
* The exception that is thrown when overflow or underflow occurs in an
* arithmetic operation.
*/
public class ArithmeticException extends java.lang.ArithmeticException
{
	/**
	* Initializes a new instance of the class.
	*/
    public ArithmeticException()
	{
        super("Overflow or underflow in the arithmetic operation.");
	}
	/**
	* Initializes a new instance of the class
	* @param message The error message.
	*/
    public ArithmeticException(String message)
	{
		super(message);
	}
}
