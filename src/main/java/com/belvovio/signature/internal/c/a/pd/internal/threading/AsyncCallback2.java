package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.system.Action;
import com.belvovio.signature.internal.c.a.pd.internal.system.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.system.ExecutionContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.ActionWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.AsyncTasks;

/**
 * Callback that is invoked with a state object, for example by CallbackTimer.
 */
public abstract class AsyncCallback2 extends Action {

    /**
     *
     * @param ar The state object passed to the callback.
     */
    public abstract void invoke(Object ar);

    /**
     * Initiates an asynchronous call to the method that this delegate represents.
     *
     * @param object  The state information for this asynchronous request.
     * @return  An AsyncResult that represents the asynchronous call.
     */
    public final AsyncResult beginInvoke(final Object object, ExecutionContext executionContext) {
        // invoke runs through AsyncTasks with the given execution context. The state object is
        // captured as final for the wrapper.
        return AsyncTasks.runAsync(new ActionWrapper(this, executionContext, object) {
            @Override
            public void execute() {
                AsyncCallback2.this.invoke(object);
            }
        });
    }

    /**
     * Handles the end of an asynchronous operation.
     *
     * @param result  The AsyncResult from beginInvoke.
     */
    public final void endInvoke(AsyncResult result) {
        // Pass the AsyncResult that this same callback's beginInvoke returned.
        AsyncTasks.awaitAsync(this, result);
    }
}
