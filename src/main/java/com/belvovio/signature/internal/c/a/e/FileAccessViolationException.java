package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.documents.email.internal.text.StringHelper;
import com.belvovio.signature.internal.thirdparty.documents.email.system.exceptions.IOException;

/**
 * The exception that is thrown when the file driver or file system reported an error.
 */
public class FileAccessViolationException extends IOException
{
	/**
	 * Initializes a new instance of the class.
	 */
	public FileAccessViolationException(){
        super(EncodedStrings.decode(new byte[] {}));
    }

	/** Initializes a new instance of the class with a specified error message.
	 *
	 * @param message Message that describes the error.
	 */
	public FileAccessViolationException(String message){
        super(StringHelper.format(EncodedStrings.decode(new byte[] {}), new Object[] { message }));
    }

	/**
	 * Initializes a new instance of the class with a specified error message and a reference to the inner exception that is the cause of this exception.
	 *
	 * @param message The error message that explains the reason for the exception.
	 * @param cause The exception that is the cause of the current exception.
	 */
	public FileAccessViolationException(String message, Throwable cause){
        super(message, cause);
    }
}
