package com.belvovio.signature.internal.c.a.e;

/** Represents failures that occurred while accessing a network resource.
 */
public class NetworkException extends com.belvovio.signature.internal.thirdparty.documents.email.system.exceptions.Exception
{

	public NetworkException() {
		super(EncodedStrings.decode(new byte[] {}));
	}

	/** Initializes a new instance of the NetworkException class with specified error message.
	 *
	 * @param message String containing error message.
	 */
	public NetworkException(String message) {
        super(message);
    }

	/** Initializes a new instance of the NetworkException class with specified error message and inner exception.
	 *
	 * @param message Error message.
	 * @param cause Inner exception.
	 */
	public NetworkException(String message, com.belvovio.signature.internal.thirdparty.documents.email.system.exceptions.Exception cause) {
        super(message, cause);
    }
}
