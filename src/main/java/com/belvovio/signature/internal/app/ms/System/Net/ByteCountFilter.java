package com.belvovio.signature.internal.app.ms.System.Net;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

/**
 * Computes a count from a source, synchronously or asynchronously.
 * <p>Inherit this class to implement the count.</p>
 */
public abstract class ByteCountFilter extends ResultStackBase {
    /**
     * Computes the count.
     *
     * @param stream The source to count.
     * @return The count.
     */
    public abstract int computeCount(ByteSource stream);

    /**
     * Runs {@link #computeCount} asynchronously.
     *
     * @param stream   The source to count.
     * @param callback Called when the operation completes.
     * @param state    User state of the operation.
     * @return The pending result.
     */
    public final AsyncResult beginComputeCount(final ByteSource stream, FileMode callback, Object state) {
        // The count is pushed onto this instance's result stack, not stored in the returned
        // AsyncResult.
        return AsyncRunner.startAsync(new AsyncAction(this, callback, state) {
            @Override
            public void run() {
                ByteCountFilter.this.pushResult(ByteCountFilter.this.computeCount(stream));
            }
        });
    }

    /**
     * Waits for an operation started by {@link #beginComputeCount} and returns its count.
     *
     * @param asyncResult The pending result.
     * @return The count.
     */
    public final int endComputeCount(AsyncResult asyncResult) {
        // An exception thrown by computeCount is rethrown here. A null on the stack would throw
        // NullPointerException when it is unboxed to int.
        AsyncRunner.waitAndRethrow(this, asyncResult);
        return (Integer) peekResult();
    }
}
