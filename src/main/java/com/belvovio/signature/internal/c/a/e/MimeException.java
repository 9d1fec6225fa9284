package com.belvovio.signature.internal.c.a.e;

/** Represents failures that occurred during MIME operations.
 */
public class MimeException extends com.belvovio.signature.internal.thirdparty.documents.email.system.exceptions.Exception
{
	/** Initializes a new instance of the MimeException class.
	 */
	public MimeException() {
        super(EncodedStrings.decode(new byte[] {}));
    }

	/** Initializes a new instance of the MimeException class with specified error message.
	 *
	 * @param message String containing error message.
	 */
	public MimeException(String message) {
        super(message);
    }

	/** Initializes a new instance of the MimeException class with specified error message and inner exception.
	 *
	 * @param message String containing error message.
	 * @param innerException Inner exception.
	 */
	public MimeException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
