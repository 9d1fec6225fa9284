package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * The exception that is thrown when parsing font has failed.
 */
public class FontParsingException extends FontException3
{
    /**
     * Creates a new instance of <see cref="FontParsingException"/> class.
     */
    public FontParsingException()  
    {
        super();
    }
        
    /**
     * Creates a new instance of <see cref="F:FontParsingException"/> class.
     */
    public FontParsingException(String message)
    {
        super(message);
    }

    /**
     * Creates a new instance of <see cref="FontParsingException"/> class with exception.
     * @param message  The message.
     * @param ex   The exc.
    */
    public FontParsingException(String message, RuntimeException ex)
    {
        super(message, ex);
    }
}
