package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/**
* The exception that is thrown when an invalid Uniform Resource Identifier (URI) is detected.
*/
public class UriFormatException extends FormatException
{
	public UriFormatException()
	{
		// This picks up FormatException's default invalid-format message.
		super();
	}
	/**
	* Initializes a new instance of the class with a specified error message.
	* @param message The message that describes the error.
	*/
	public UriFormatException(String message)
	{
		super(message);
	}
}
