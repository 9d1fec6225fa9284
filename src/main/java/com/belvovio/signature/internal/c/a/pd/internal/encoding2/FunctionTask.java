/*
 * Runs the subclass's compute on a background task through AsyncRunner and returns an AsyncResult
 * handle. A later awaitResult call with that handle waits for the task to finish and returns the
 * computed value. Each schedule call gets its own AtomicReference holder, stored in a concurrent
 * map keyed by the handle, so several calls can be in flight at once. awaitResult removes the
 * entry, so each handle yields its value once.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs compute asynchronously and passes the result back through a per-call holder.
 */
public abstract class FunctionTask<T, TResult> extends ResultStackBase {
    /**
     * Entries are added just after startAsync returns and removed only in awaitResult, so a handle
     * that is never awaited stays in the map.
     */
    private final Map<AsyncResult, AtomicReference<TResult>> results =
            new ConcurrentHashMap<AsyncResult, AtomicReference<TResult>>();

    public abstract TResult compute(T value);

    public AsyncResult schedule(final T value, FileMode e
            , java.lang.Object state) {
        // The holder is captured by the worker before the task starts, so the result has somewhere
        // to go even if the task finishes before the map entry is added below.
        final AtomicReference<TResult> holder = new AtomicReference<TResult>();
        AsyncResult asyncResult = AsyncRunner.startAsync(new AsyncAction(this, e, state) {

            @Override
            public void run() {
                // The result is stored on the worker, and awaitResult reads it back after the
                // wait.
                holder.set(FunctionTask.this.compute(value));
            }
        });
        results.put(asyncResult, holder);
        return asyncResult;
    }

    public TResult awaitResult(AsyncResult result) {
        AtomicReference<TResult> holder;
        try {
            // Removal sits in finally so the entry is dropped even when the wait throws.
            AsyncRunner.waitAndRethrow(this, result);
        } finally {
            holder = results.remove(result);
        }
        return holder.get();
    }
}
