package com.belvovio.signature.internal.c.a.e;

public class ReadLinesTimeoutException extends AsposeException
{
	/**
	 * Initializes a new instance of the class.
	 */
	public ReadLinesTimeoutException(){
        super();
    }

	/**
	 * Initializes a new instance of the class with a specified error message.
	 *
	 * @param message
	 *            Message that describes the error.
	 */
	public ReadLinesTimeoutException(String message){
        super(message);
    }

	/**
	 * Initializes a new instance of the class with a specified error message
	 * and a reference to the inner exception that is the cause of this
	 * exception.
	 *
	 * @param message
	 *            The error message that explains the reason for the exception.
	 * @param cause
	 *            The exception that is the cause of the current exception.
	 */
	public ReadLinesTimeoutException(String message, Throwable cause){
        super(message, cause);
    }
}
