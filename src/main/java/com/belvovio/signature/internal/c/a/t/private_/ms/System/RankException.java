package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/**
 * This extends SystemException, so it carries the same error code as the other system exceptions.
 */
public class RankException extends SystemException
{
	/**
	* Initializes a new instance of the class with a default error message.
	*/
    public RankException()
	{
		super("Attempted to operate on an array with the incorrect number of dimensions.");
	}
	/// <summary>
    /// Initializes a new instance of the class
	/// with a specified error message.
    /// </summary>
    /// <param name="message">The error message.</param>
    public RankException(String message)
	{
		super(message);
	}
}
