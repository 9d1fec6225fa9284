package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/// <summary>
    /// The exception that is thrown when the format of an item is invalid.
    /// </summary>
public class FormatException extends SystemException
{
	/**
	 * The default message is also what UriFormatException gets from its no-argument constructor.
	 */
	public FormatException()
	{
		super("One of the identified items was in an invalid format.");
	}
	/// FormatException
    /// Summary:
    ///     Initializes a new instance of the class with a specified error message.
    /// 
    /// Parameters:
    ///   message:
    ///     The message that describes the error.
    public FormatException(String message)
	{
		super(message);
	}

}
