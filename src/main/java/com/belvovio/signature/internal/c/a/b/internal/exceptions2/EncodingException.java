package com.belvovio.signature.internal.c.a.b.internal.exceptions2;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.dns.WebResponse;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ResultMerger;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

/**
 * The encoding exception.
 */
@FormatInfoMarker
public class EncodingException extends ResultMerger
{
    /**
     * Additional information about code data if it available.
     */
    private WebResponse details;

    /**
     * This is null unless the four-argument constructor was used.
     */
    public WebResponse getDetails()
    {
        return this.details;
    }

    /**
     * Constructors that take no code keep the default of 16.
     */
    private int code = 16;

    public int getCode()
    {
        return this.code;
    }

    /**
     * Initializes a new instance of the EncodingException class.
     */
    public EncodingException()
    {
        super();
    }

    /**
     * Initializes a new instance of the EncodingException class.
     * 
     * @param message The message.
     */
    public EncodingException(String message)
    {
        super(message);
    }

    /**
     * Initializes a new instance of the EncodingException class.
     * 
     * @param message The message.
     * @param inner The inner.
     */
    public EncodingException(String message, RuntimeException inner)
    {
        // The code stays at its default of 16.
        super(message, inner);
    }

    /**
     * Initializes a new instance of the EncodingException class.
     * 
     * @param message The message.
     * @param code Code of exception.
     */
    public EncodingException(String message, int code)
    {
        super(message);
        // Replaces the default code of 16.
        this.code = code;
    }

    /**
     * Initializes a new instance of the EncodingException class.
     * 
     * @param message The message.
     * @param inner The inner exception
     * @param code Code of exception.
     */
    public EncodingException(String message, RuntimeException inner, int code)
    {
        super(message, inner);
        this.code = code;
    }

    /**
     * Initializes a new instance of the EncodingException class.
     * 
     * @param message The message.
     * @param inner The inner exception.
     * @param code Code of exception.
     * @param details Additional information about code data if it available.
     */
    public EncodingException(String message, SystemException3 inner, int code,
            WebResponse details)
    {
        super(message, inner);
        this.code = code;
        // This is the only constructor that sets details. Every other form leaves it null.
        this.details = details;
    }
}
