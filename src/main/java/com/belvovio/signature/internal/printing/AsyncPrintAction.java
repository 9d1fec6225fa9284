package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.ported.dotnet.system.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.ported.dotnet.system.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.ported.dotnet.system.internal.async.DeferredOperation;

/**
 * Defines a base class for asynchronous printing actions.
 */

public abstract class AsyncPrintAction extends AsyncBase {
    /**
     * Called to perform printing operation.
     *
     * @param state A state object passed to the operation.
     * @param context Corresponding printer page part context.
     */

    public abstract void perform(Object state, IndexedValue context);

    /**
     * Creates an asynchronous operation which will perform the printing operation.
     *
     * @param state A state object passed to the operation.
     * @param context Corresponding printer page part context.
     * @param callback An optional callback procedure which will be associated with the task.
     * @param asyncState An object associated with the asynchronous task.
     */
    public final AsyncOperation createTask(Object state, IndexedValue context, AsyncAction callback, Object asyncState) {
        
        // The task runs perform with the state and context captured here. The callback and
        // asyncState go to DeferredOperation and are never passed to perform.
        return AsyncCompletion.start(new DeferredOperation(this, callback, asyncState) {
            @Override
            public void invoke() {
                // Qualified with AsyncPrintAction.this because inside the anonymous class, this is
                // the DeferredOperation.
                AsyncPrintAction.this.perform(state, context);
            }
        });
    }

    /**
     * Hands the specified asynchronous task to {@link AsyncCompletion} together with this action.
     *
     * @param asyncTask The asynchronous task
     */

    public final void schedule(AsyncOperation asyncTask) {
        // Hands both this action and the task to AsyncCompletion for completion handling.
        AsyncCompletion.finish(this, asyncTask);
    }

    

    
}
