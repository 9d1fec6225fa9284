package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.documents.email.internal.text.StringHelper;

/** Represents an Exchange error.
 */
public class ExchangeException extends AsposeException {
    /** Initializes a new instance of the exception class.
     */
    public ExchangeException() {
    }

    /** Initializes a new instance of the exception class with a specified error message.
     *
     * @param message The message that describes the error.
     */
    public ExchangeException(String message) {
        super(message);
    }

    /** Initializes a new instance of the exception class with a specified formatted error message.
     * @param format A composite format string that explains the reason for the exception.
     * @param args An object array that contains zero or more objects to format.
     */
    public ExchangeException(String format, Object... args) {
        this(StringHelper.format(format, args));
    }

    /** Initializes a new instance of the exception class with a specified error message and a reference to the inner exception that is the cause of this exception.
     *
     * @param message The error message that explains the reason for the exception.
     * @param cause The exception that is the cause of the current exception.
     */
    public ExchangeException(String message, Throwable cause) {
        super(message, cause);
    }
}
