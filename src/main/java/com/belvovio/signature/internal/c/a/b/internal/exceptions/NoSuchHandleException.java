package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
*              The exception that is thrown when no handle of the given name exists.
*/

public class NoSuchHandleException extends ApplicationException2
{
	/**
	 * Derives from ApplicationException2, not SystemException2, so these constructors set no
	 * HResult.
	 */
	public NoSuchHandleException()
	{
		super("No handle of the given name exists.");
	}
	public NoSuchHandleException(String message)
	{
		super(message);
	}

	public NoSuchHandleException(String message, Throwable innerException)
	{
		super(message, innerException);
	}
}
