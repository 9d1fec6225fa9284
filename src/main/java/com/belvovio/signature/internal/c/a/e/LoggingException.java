package com.belvovio.signature.internal.c.a.e;

/** Represents an exception that occurs on logging.
 */
public class LoggingException extends com.belvovio.signature.internal.thirdparty.documents.email.system.exceptions.Exception
{
	/** Initializes a new instance of the class.
	 */
	public LoggingException() {
	}

	/** Initializes a new instance of the class with a specified error message.
	 *
	 * @param message Error message.
	 */
	public LoggingException(String message)
	{
		super(message);
	}

	/** Initializes a new instance of the LoggingException class with a specified error message and a reference to the inner exception that is the cause of this exception.
	 *
	 * @param message Error message.
	 * @param cause Inner exception.
	 */
	public LoggingException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
