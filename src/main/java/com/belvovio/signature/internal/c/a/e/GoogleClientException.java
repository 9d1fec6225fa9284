package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.documents.email.internal.text.StringHelper;

/**
 * Represents errors that occur during request processing.
 */
public class GoogleClientException
    extends AsposeException
{
    /**
     * Gets error code.
     */
    private int errorCode;

    public final int getErrorCode()
    {
        return this.errorCode;
    }

    /**
     * Initializes a new instance of the class with a error message.
     *
     * @param message The message that describes the error.
     */
    public GoogleClientException(String message)
    {
        this(0, message);
    }

    GoogleClientException(int errorCode, String message)
    {
        this.errorCode = errorCode;
        setMessage(this.getErrorCode() > 0
            ? StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{Integer.valueOf(this.getErrorCode()), message})
            : StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{message}));
    }

    /**
     * Initializes a new instance of the class.
     */
    public GoogleClientException()
    {

    }

    /**
     * Initializes a new instance of the class with a specified error message and a reference to the inner exception that is the cause of this exception.
     *
     * @param message The error message that explains the reason for the exception.
     * @param cause   The exception that is the cause of the current exception.
     */
    public GoogleClientException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Initializes a new instance of the class with a reference to the inner exception that is the cause of this exception.
     *
     * @param cause The exception that is the cause of the current exception.
     */
    public GoogleClientException(Throwable cause)
    {
        super(cause);
    }
}
