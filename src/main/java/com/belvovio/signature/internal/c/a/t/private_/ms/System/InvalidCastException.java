package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/// <summary>
    /// The exception that is thrown for invalid casting or explicit conversion.
    /// </summary>
public class InvalidCastException extends ClassCastException
{
	public InvalidCastException()
	{
		super("Specified cast is not valid.");
	}
	/// <summary>
    /// Initializes a new instance of the class with a message.
	
    /// </summary>
	/// <param name="message">The message that describes the error.</param>
	public InvalidCastException(String message)
	{
		super(message);
	}

}
