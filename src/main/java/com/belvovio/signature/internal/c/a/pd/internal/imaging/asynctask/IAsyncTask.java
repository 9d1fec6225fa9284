/*
 * Task contract that is also an IAsyncResult and IDisposable. It exposes a progress handler; busy,
 * canceled and faulted status; the error or result; starting with or without a wait in
 * milliseconds; cancel and abort; and a completion callback.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.asynctask;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.ProgressEventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.IDisposable;

public interface IAsyncTask extends IAsyncResult, IDisposable
{
    ProgressEventHandler getProgressEventHandler();

    void setProgressEventHandler(ProgressEventHandler value);

    boolean isBusy();

    boolean isCanceled();

    boolean isFaulted();

    Throwable getError();

    Object getResult();

    void runAsync();

    void runAsync(int waitMilliseconds);

    void cancel();

    void abort();

    void setCompleteCallback(CompleteCallback complete);
    
}
