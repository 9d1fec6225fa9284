package com.belvovio.signature.internal.app.ms.System.Net;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

/**
 * Selects the local IP endpoint a service point binds its socket to.
 * <p>Inherit this class to create a response filter.</p>
 */
public abstract class ResponseFilter extends ResultStackBase {
    /**
     * Returns the endpoint to bind to, or null to stop trying.
     *
     * @param requestsr The service point requesting the endpoint.
     * @param proposed  The proposed endpoint.
     * @param attempt   Number of earlier failed attempts.
     * @return The endpoint to bind to.
     */
    public abstract IPEndPoint applyFilter(ServicePoint requestsr, IPEndPoint proposed, int attempt);

    /**
     * Runs {@link #applyFilter} asynchronously.
     *
     * @param servicePoint The service point requesting the endpoint.
     * @param endPoint     The proposed endpoint.
     * @param index        Number of earlier failed attempts.
     * @param callback     Called when the operation completes.
     * @param state        User state of the operation.
     * @return The pending result.
     */
    public final AsyncResult beginApplyFilter(final ServicePoint servicePoint, final IPEndPoint endPoint,
                                              final int index, FileMode callback, Object state) {
        // The filter's result is pushed onto this instance's result stack, not stored in the
        // returned AsyncResult.
        return AsyncRunner.startAsync(new AsyncAction(this, callback, state) {
            @Override
            public void run() {
                ResponseFilter.this.pushResult(ResponseFilter.this.applyFilter(servicePoint, endPoint, index));
            }
        });
    }

    /**
     * Waits for an operation started by {@link #beginApplyFilter} and returns its endpoint.
     *
     * @param asyncResult The pending result.
     * @return The endpoint to bind to.
     */
    public final IPEndPoint endApplyFilter(AsyncResult asyncResult) {
        // An exception thrown by applyFilter is rethrown here. The endpoint is then read back from
        // this instance's result stack.
        AsyncRunner.waitAndRethrow(this, asyncResult);
        return (IPEndPoint) peekResult();
    }
}
