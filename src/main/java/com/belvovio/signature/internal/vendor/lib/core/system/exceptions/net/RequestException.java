/*
 * Operation error for a web request, carrying a numeric status code and optionally the response
 * received. Constructors that take no status keep the default status. Only the four-argument
 * constructor records a response, and getStatus and getResponse expose both values.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.net;

import com.belvovio.signature.internal.net.web.WebResponse;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.PclInvalidCharException;

@Metadata
public class RequestException extends InvalidOperationException2
{
    private WebResponse response;
    // 16 is the UnknownError constant registered in WebExceptionStatus
    private int status = 16;

    /**
     * Leaves the message to InvalidOperationException2's no-argument constructor and keeps the
     * default status.
     */
    public RequestException()
    {
    }

    public RequestException(String message)
    {
        super(message);
    }

    public RequestException(String message, RuntimeException inner)
    {
        super(message, inner);
    }

    public RequestException(String message, int status)
    {
        super(message);
        this.status = status;
    }

    public RequestException(String message, RuntimeException inner, int status)
    {
        super(message, inner);
        this.status = status;
    }

    /**
     * Only constructor that stores a response; here the cause must be a PclInvalidCharException.
     */
    public RequestException(String message, PclInvalidCharException inner, int status, WebResponse response)
    {
        super(message, inner);
        this.status = status;
        this.response = response;
    }

    public WebResponse getResponse()
    {
        return this.response;
    }

    public int getStatus()
    {
        return this.status;
    }
}
