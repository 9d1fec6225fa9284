package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/// <summary>
    /// The exception that is thrown when an attempt is made to store an element of
    /// the wrong type within an array.
    /// </summary>
public class ArrayTypeMismatchException extends SystemException
{
	public ArrayTypeMismatchException()
	{
		super("Attempted to access an element as a type incompatible with the array.");
	}

	/// ArrayTypeMismatchException
    /// Summary:
    ///     Initializes a new instance of the class with a specified error message.
    /// 
    /// Parameters:
    ///   message:
    ///     The error message that explains the reason for the exception.
    public ArrayTypeMismatchException(String message)
	{
		super(message);
	}

}
