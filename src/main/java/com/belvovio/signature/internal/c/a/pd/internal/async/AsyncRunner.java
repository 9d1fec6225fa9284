/*
 * Runs an action either on a queued scheduler callback or inline on the caller's thread, depending
 * on a static flag, and returns a LazyResource built from that action as its AsyncResult. Both
 * paths catch a RuntimeException into the action's result and close the resource in a finally
 * block. waitAndRethrow blocks on the result's wait handle before calling the rethrower.
 */
package com.belvovio.signature.internal.c.a.pd.internal.async;

import com.belvovio.signature.internal.c.a.pd.internal.lazy.LazyResource;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.CallbackScheduler;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.Callback;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ExceptionRethrower;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;

public class AsyncRunner {
    /**
     * Read on every startAsync call; when false, the action finishes before startAsync returns.
     */
    private static boolean useAsync = true;

    /**
     * Start async
     */
    public static AsyncResult startAsync(final AsyncAction action) {
        // Created before dispatch so the same object is both returned and closed by whichever path
        // runs the action.
        final LazyResource resource = new LazyResource(action);

        if (useAsync) {
            runAsync(action, resource);
        }
        else {
            runSync(action, resource);
        }

        return resource;
    }

    /**
     * Run synchronously
     */
    private static void runSync(final AsyncAction action, final LazyResource resource) {
        try {
            action.run();
        } catch (RuntimeException ex) {
            // The exception is stored rather than propagated, so the caller sees it only through
            // the action's result.
            action.getResult().setException(ex);
        } finally {
            resource.close();
        }
    }

    /**
     * Run asynchronously
     */
    private static void runAsync(final AsyncAction action, final LazyResource resource) {
        CallbackScheduler.queue(new Callback() {
            @Override
            public void invoke(Object state) {
                try {
                    action.run();
                } catch (RuntimeException ex) {
                    action.getResult().setException(ex);
                } finally {
                    // Runs even when the action threw, so the resource is closed on both outcomes.
                    resource.close();
                }
            }
        });
    }

    /**
     * Wait and rethrow
     */
    public static void waitAndRethrow(ExceptionRethrower callback, AsyncResult asyncResult) {
        // The wait comes first, so throwException is called only after the handle is signalled.
        asyncResult.getWaitHandle().waitOne();
        callback.throwException();
    }
}
