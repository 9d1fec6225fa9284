package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.threading.AsyncCompletion;
import com.belvovio.signature.internal.c.a.b.internal.threading.DeferredOperation;

/**
 * Subclasses supply only execute(). start and finish are final, so every subclass begins and ends
 * operations through AsyncCompletion in the same way.
 */
public abstract class CompositeBarCode extends AsyncBase {
    /**
     * The work run by the asynchronous operation.
     */
    public abstract void execute();

    /**
     * Starts an asynchronous program element.
     *
     * @param callback A reference to the method to invoke when the operation is complete.
     * @param state    A user-provided object that distinguishes this particular asynchronous request from other requests.
     * @return An <b>AsyncOperation</b> that represents the asynchronous operation.
     */
    public final AsyncOperation start(final AsyncAction callback, final Object state) {
        return AsyncCompletion.start(new DeferredOperation(this, callback, state) {
            @Override
            public void execute() {
                // The qualified call reaches the outer object's execute; an unqualified call would
                // resolve to this anonymous override and recurse.
                CompositeBarCode.this.execute();
            }
        });
    }

    /**
     * <p>Ends a pending or asynchronous operation.</p>
     *
     * @param result An <b>AsyncOperation</b> that represents the operation.
     */
    public final void finish(final AsyncOperation result) {
        // Pass the AsyncOperation that start returned for this same object.
        AsyncCompletion.finish(this, result);
    }
}
