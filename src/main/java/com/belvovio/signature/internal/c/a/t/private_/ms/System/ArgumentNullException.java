package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/// <summary>
    /// The exception that is thrown when a null reference is passed
    /// to a method that does not accept it as a valid argument.
    /// </summary>
public class ArgumentNullException extends ArgumentException
{
	private static final long serialVersionUID = 5987983183809659938L;
	/// <summary>
    /// Initializes a new instance of the class.
    /// </summary>
    public ArgumentNullException()
	{
		super("Value cannot be null.");
	}
	/// <summary>
    /// Initializes a new instance of the class with the name
    /// of the parameter that causes this exception.
    /// </summary>
    /// <param name="paramName"> The name of the parameter that caused the exception.</param>
    public ArgumentNullException(String paramName)
	{
		super("Value cannot be null.", paramName);

	}
	/// <summary>
    /// Initializes a new instance of the class with a message
    /// that describes the error.
    /// </summary>
	/// <param name="paramName">The name of the parameter that caused the exception.</param>
    /// <param name="message"> The message to send to the caller.</param>
    public ArgumentNullException(String paramName, String message)
	{
		// The arguments are swapped because this constructor takes paramName first, while the
		// superclass takes message first.
		super(message, paramName);
	}
}
