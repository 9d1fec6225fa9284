package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.documents.email.internal.text.StringHelper;

public class ObjectDisposedException extends AsposeException
{
	/**
	 * Initializes a new instance of the class with a default error message.
	 */
	public ObjectDisposedException(){
        super("Object has been disposed.");
    }

	/**
	 * Initializes a new instance of the class with a specified error message.
	 *
	 * @param message Message that describes the error.
	 */
	public ObjectDisposedException(String message){
        super(message);
    }

	public ObjectDisposedException(String format, Object... args){
        this(StringHelper.format(format, args));
    }

	/**
	 * Initializes a new instance of the class with a specified error message  and a reference to the inner exception that is the cause of this exception.
	 *
	 * @param message The error message that explains the reason for the exception.
	 * @param cause The exception that is the cause of the current exception.
	 */
	public ObjectDisposedException(String message, com.belvovio.signature.internal.thirdparty.documents.email.system.exceptions.Exception cause){
        super(message, cause);
    }
}
