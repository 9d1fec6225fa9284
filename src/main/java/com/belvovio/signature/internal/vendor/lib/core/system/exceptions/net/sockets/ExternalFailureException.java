/*
 * Socket-level failure carried as an ErrorCodeException with an integer code; the no-argument form
 * uses a fixed negative code, and the others take a code and optionally a message.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.net.sockets;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.componentmodel.ErrorCodeException;

@Metadata
public class ExternalFailureException extends ErrorCodeException
{
    public ExternalFailureException()
    {
        super(-2147467259);
    }

    public ExternalFailureException(int hresult)
    {
        super(hresult);
    }

    public ExternalFailureException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    /**
     * Only delegates to the inherited message.
     */
    @Override
    public String getMessage()
    {
        return super.getMessage();
    }
}
