// Stand-in for the embedded .NET-style runtime's System.AsyncCallback delegate.
package com.belvovio.signature.internal.c.a.ms.System;

/**
 * Called when an asynchronous call started by beginInvoke has finished.
 */
public abstract class AsyncCallback extends MulticastDelegate {

    public abstract void invoke(IAsyncResult ar);
}
