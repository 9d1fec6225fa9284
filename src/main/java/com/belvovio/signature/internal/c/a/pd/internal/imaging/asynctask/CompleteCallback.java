/*
 * Called on completion with the task, whether it was canceled, and any error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.asynctask;

public interface CompleteCallback
{
    void run(IAsyncTask asyncTask, boolean isCanceled, Throwable error);
}
