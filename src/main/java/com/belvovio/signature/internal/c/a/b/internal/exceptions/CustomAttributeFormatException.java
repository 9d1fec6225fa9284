package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
* The exception that is thrown when a binary format of a custom attribute is invalid.
*/

public class CustomAttributeFormatException extends ItemFormatException
{

	public CustomAttributeFormatException()
	{
		// Default text when no message is given. Callers catching ItemFormatException also catch
		// this type.
		super("Binary format of the specified custom attribute was invalid.");
	}

	public CustomAttributeFormatException(String message)
	{
		super(message);
	}
	public CustomAttributeFormatException(String message, Throwable innerException)
	{
		super(message, innerException);
	}

}
