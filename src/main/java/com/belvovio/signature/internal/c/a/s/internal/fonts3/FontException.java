package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class FontException extends MtxFormatException
{

    /**
     * Initializes a new instance of the {@link FontException} class.
     */
    public FontException()
    {
    }

    /**
     * Initializes a new instance of the {@link FontException} class with a specified error message.
     *
     * @param message The message that describes the error.
     */
    public FontException(String message)
    {
        super(message);
    }
}
