package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/**
* The exception that is thrown when a requested method or operation is not implemented.
*/
public class NotImplementedException extends SystemException
{
	/**
	 * This extends SystemException, unlike NotSupportedException, which extends a JDK type.
	 */
	private static final long serialVersionUID = 9058405329200982971L;

	/**
	* Initializes a new instance of the class.
	*/
    public NotImplementedException()
	{
		super("The method or operation is not implemented");
	}
	/**
	* Initializes a new instance of the class with a specified error message.
	* @param message The messsage that describes the error.
	*/
    public NotImplementedException(String message)
	{
		super(message);
	}
}
