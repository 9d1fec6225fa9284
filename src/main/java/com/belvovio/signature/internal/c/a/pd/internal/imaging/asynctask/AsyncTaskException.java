/*
 * Exception carrying a message for async task failures, built on the library's own Exception base.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.asynctask;

public class AsyncTaskException
        extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception
{
  
    public AsyncTaskException(String message)
    {
        super(message);
    }
}
