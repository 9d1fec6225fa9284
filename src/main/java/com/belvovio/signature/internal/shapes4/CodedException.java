/*
 * Exception that carries an integer code, an optional argument array and its own copy of the
 * message. getMessage returns that copy, so an exception built from only a code and arguments
 * reports a null message.
 */
package com.belvovio.signature.internal.shapes4;

class CodedException extends Exception
{
    private String message;

    private int code;

    private String[] arguments;

    public CodedException()
    {
    }

    public CodedException(int code, String[] arguments, String message, Throwable cause)
    {
        super(message, cause);
        this.message = message;
        this.code = code;
        this.arguments = arguments;
    }

    public CodedException(int code, String message)
    {
        super(message);
        this.message = message;
        this.code = code;
    }

    public CodedException(int code, String[] arguments)
    {
        super();
        this.code = code;
        this.arguments = arguments;
    }

    /**
     * Returns the stored field, not the superclass message; only the constructors that take a
     * message set it.
     */
    @Override
    public String getMessage()
    {
        return this.message;
    }

    public int getCode()
    {
        return this.code;
    }
}
