// Stand-in for the embedded .NET-style runtime's System.IAsyncResult.
package com.belvovio.signature.internal.c.a.ms.System;

/**
 * The state of an asynchronous call started by a delegate's beginInvoke.
 */
public interface IAsyncResult {

    /**
     * True once the call has finished, normally or with an exception.
     */
    boolean isCompleted();

    /**
     * The state object given to beginInvoke.
     */
    Object getAsyncState();
}
