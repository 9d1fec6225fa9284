package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/**
* Base class for the predefined system exceptions.
*/
public class SystemException extends Exception
{
	/**
	* Initializes a new instance of the class with a default error message.
	*/
    public SystemException()
	{
        super("System error.");
		// Every constructor sets the same error code, so getHResult is never zero for this class
		// or its subclasses.
		super.setErrorCode(-2146233087);
	}
	/**
	* Initializes a new instance of the class with a specified error message.
	* @param message The Message.
	*/

    public SystemException(String message)
	{
		super(message);
		super.setErrorCode(-2146233087);
	}
	/**
	* Initializes a new instance of the class with a specified error message and inner exception.
	* @param message The Message.
	* @param innerException The innerException
	*/

	public SystemException(String message, Throwable innerException)
	{
		super(message, innerException);
		super.setErrorCode(-2146233087);
	}
}
