/*
 * Static factory for async tasks: an action with no result becomes an ActionAsyncTask, and a
 * function with a result becomes a FuncAsyncTask; both are returned as IAsyncTask.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.asynctask;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.ActionAsyncTask;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.FuncAsyncTask;

public final class AsyncTask
{
    private AsyncTask()
    {
    }

    public static IAsyncTask create(final AsyncTaskAction action)
    {
        return new ActionAsyncTask(action);
    }

    public static IAsyncTask create(final AsyncTaskFunc func)
    {
        return new FuncAsyncTask(func);
    }
}
