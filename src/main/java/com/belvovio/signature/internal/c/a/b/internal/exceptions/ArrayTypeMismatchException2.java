package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
* The exception that is thrown when an attempt is made to store an element of the wrong type within an array.
*/

public class ArrayTypeMismatchException2 extends SystemException2
{

	private static final String
			defaultMessage = "Attempted to access an element as a type incompatible with the array.";

	/**
	 * The no-argument form uses defaultMessage; the other constructors pass the caller's message
	 * and cause through unchanged.
	 */
	public ArrayTypeMismatchException2()
	{
		super(defaultMessage);

	}

	public ArrayTypeMismatchException2(String message)
	{
		super(message);


	}


	public ArrayTypeMismatchException2(String message, Throwable innerException)
	{
		super(message, innerException);


	}

}
