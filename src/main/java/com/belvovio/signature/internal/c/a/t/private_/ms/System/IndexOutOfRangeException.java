package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/**
 * Represents indexing errors into an array that is outside the bounds of the array.
  <seealso cref="T:System.IndexOutOfRangeException"/>
 */
public class IndexOutOfRangeException extends SystemException
{

	private static final long serialVersionUID = 1L;
	/**
	 * Initializes a new instance of the class with a default error message. 
	 * <seealso cref="M:System.IndexOutOfRangeException.#ctor"/>
	 */
	public IndexOutOfRangeException()
	{
		super("Index was outside the bounds of the array.");
	}

	/**
	 * Initializes a new instance of the <see cref="T:System.IndexOutOfRangeException"/> class with a specified error message.
	 *  <seealso cref="M:System.IndexOutOfRangeException.#ctor(java.lang.String)"/>
	 * @param message The message that describes the error.
	 */
	public IndexOutOfRangeException(String message)
	{
		super(message);
	}

	/**
	 * Initializes a new instance of the <see cref="T:System.IndexOutOfRangeException"/> class with a specified error message and a reference to the inner exception that is the cause of this exception.
	 *  <seealso cref="M:System.IndexOutOfRangeException.#ctor(java.lang.String,java.lang.Throwable)"/>
	 * @param message The error message that explains the reason for the exception.
	 * @param innerException The exception that is the cause of the current exception, or null if no inner exception is specified.                                        
	 */
	public IndexOutOfRangeException(String message, Throwable innerException)
	{
		super(message, innerException);
	}
}
