package com.belvovio.signature.internal.purchase;

/**
 * Represents API exception.
 *
 */
public class ApiException extends RuntimeException
{
    private int statusCode;

    /**
     * Creates instance of the ApiException class.
     */
    public ApiException()
    {
    }

    /**
     * Creates instance of the ApiException class.
     *
     * @param statusCode    The error code.
     * @param message       The text, requires non-null.
     */
    public ApiException(int statusCode, String message)
    {
        super(message);
        this.statusCode = statusCode;
    }


    /**
     * Converts to string.
     *
     * @return The string.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("ErrorCode: ");
        builder.append(this.statusCode);
        if (getCause() != null)
        {
            builder.append(" Cause: ");
            builder.append(getCause().toString());
        }

        builder.append(" Text: ");
        builder.append(super.toString());
        return builder.toString();
    }

    /**
     * Gets the error code.
     *
     * @return The error code value.
     */
    public int getStatusCode()
    {
        return this.statusCode;
    }
}
