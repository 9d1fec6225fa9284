package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.documents.email.internal.text.StringHelper;

/**
 * The exception that is thrown when an invalid enumeration value is passed to the method. 
 */
public class AsposeInvalidEnumArgumentException extends AsposeException {
    /**
     * Initializes a new instance of the AsposeInvalidEnumArgumentException class.
     */
    public AsposeInvalidEnumArgumentException() {
    }

    /**
     * Initializes a new instance of the AsposeInvalidEnumArgumentException class with a specified error message.
     *
     * @param message The message that describes the error.
     */
    public AsposeInvalidEnumArgumentException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the AsposeInvalidEnumArgumentException class with a specified formatted error message.
     *
     * @param format A composite format string that explains the reason for the exception.
     * @param args An object array that contains zero or more objects to format.
     */
    public AsposeInvalidEnumArgumentException(String format, Object... args) {
        super(StringHelper.format(format, args));
    }

    /** The exception that is thrown when an invalid enumerator argument value has been passed to a method.
     *
     * @param message Specified error message.
     * @param e Inner Exception.
     */
    public AsposeInvalidEnumArgumentException(String message, com.belvovio.signature.internal.thirdparty.documents.email.system.exceptions.Exception e) {
        super(message, e);
    }

    /** Wraps the given exception, reusing its message.
     *
     * @param cause Exception to wrap.
     */
    public AsposeInvalidEnumArgumentException(com.belvovio.signature.internal.thirdparty.documents.email.system.exceptions.Exception cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
