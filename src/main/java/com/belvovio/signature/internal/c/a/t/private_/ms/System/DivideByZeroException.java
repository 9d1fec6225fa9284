package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/**
* The exception that is thrown when there is an attempt to divide an integral or decimal
* value by zero.
*/
public class DivideByZeroException extends ArithmeticException
{
	/**
	* Initializes a new instance of the DivideByZeroException class.
	*/
    public DivideByZeroException()
	{
        super("Attempted to divide by zero.");
	}
}
