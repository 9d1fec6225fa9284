package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/**
*The exception that is thrown when invoked method is not supported, or when there is an attempt to read, seek, or write to a stream that does not support the invoked functionality.
*/
public class NotSupportedException extends UnsupportedOperationException
{
	public NotSupportedException()
	{
		super("Specified method is not supported.");
	}
	/**
	* Initializes a new instance of the System.NotSupportedException class.
	* @param message The message that describes the error.
	*/
	public NotSupportedException(String message)
	{
		super(message);
	}
}
