package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/// <summary>
    /// The exception that is thrown when there is an attempt to dereference a null object reference.
    /// </summary>
public class NullReferenceException extends NullPointerException
{
	/// <summary>
    /// Initializes a new instance of the class.
    /// </summary>
    public NullReferenceException()
	{
		super("Object reference not set to an instance of an object.");
	}
	/// <summary>
    /// Initializes a new instance of the class with a specified error message.
    /// </summary>
    /// <param name="message">The message that describes the error.</param>
    public NullReferenceException(String message)
	{
		super(message);
	}

	/**
	 * NullPointerException has no constructor taking a cause, so the cause is attached with
	 * initCause.
	 */
	public NullReferenceException(String message, Throwable innerException)
	{
		super(message);
		// The (String) superclass constructor leaves the cause unset, so this single initCause
		// call is allowed. A second call would throw IllegalStateException.
		super.initCause(innerException);
	}

}
