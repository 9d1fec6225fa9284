package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/**
* The exception that is thrown when a security error is detected.
*/
public class SecurityException extends SystemException
{
	/**
	 * The default message is fixed, and there is no constructor that takes a cause.
	 */
	public SecurityException()
	{
		super("Security error.");
	}
	/** 
	 Initializes a new instance of the class.
	 
	 @param message The message that describes the error.
	 
	 See Also:
	 SystemException
	*/
	public SecurityException(String message)
	{
		super(message);
	}
}
