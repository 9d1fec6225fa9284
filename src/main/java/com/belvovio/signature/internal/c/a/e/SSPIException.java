package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.documents.email.internal.text.StringHelper;

/**
 * Represents SSPI errors that occur during request processing.
 */
public class SSPIException extends AsposeException
{
	/**
	 * Gets error code.
	 */
	private int errorCode;

	public final int getErrorCode(){
        return this.errorCode;
    }

	/**
	 * Initializes a new instance of the SSPIException class with a specified
	 * error message.
	 *
	 * @param message
	 *            The message that describes the error.
	 */
	public SSPIException(String message){
        this(0, message);
    }

	public SSPIException(String format, Object... args){
        super(StringHelper.format(format, args));
    }

	SSPIException(int errorCode, String message){
        super(errorCode != 0
                ? StringHelper.format(EncodedStrings.decode(new byte[] {}), new Object[] { Integer.valueOf(errorCode), message })
                : StringHelper.format(EncodedStrings.decode(new byte[] {}), new Object[] { message }));
        this.errorCode = errorCode;
    }

	/**
	 * Initializes a new instance of the SSPIException class.
	 */
	public SSPIException(){
    }

	/**
	 * Initializes a new instance of the SSPIException class with a specified
	 * error message and a reference to the inner exception that is the cause
	 * of this exception.
	 *
	 * @param message
	 *            The error message that explains the reason for the exception.
	 * @param cause
	 *            The exception that is the cause of the current exception.
	 */
	public SSPIException(String message, com.belvovio.signature.internal.thirdparty.documents.email.system.exceptions.Exception cause){
        super(message, cause);
    }

	/**
	 * Initializes a new instance of the SSPIException class with a reference
	 * to the inner exception that is the cause of this exception.
	 *
	 * @param cause
	 *            The exception that is the cause of the current exception.
	 */
	public SSPIException(com.belvovio.signature.internal.thirdparty.documents.email.system.exceptions.Exception cause){
        super(cause);
    }
}
