package com.belvovio.signature.internal.codepages.internal.mail;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.codepages.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.codepages.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.codepages.internal.async.DeferredOperation;
import com.belvovio.signature.internal.tasks.TaskResult;

/**
 * Represents a method that handles the completion of an asynchronous operation.
 */
public abstract class MailEventHandler extends AsyncBase {

    /**
     * Defines what occurs when an operation completes.
     *
     * @param sender      The sender.
     * @param taskCompletionResult the result of the completed operation.
     */
    public abstract void handle(Object sender, TaskResult taskCompletionResult);

    /**
     * Queues handle(sender, result) to run through AsyncCompletion. The arguments are final so
     * that the deferred call sees the values passed here.
     */
    public final AsyncOperation enqueue(final Object sender, final TaskResult taskCompletionResult, AsyncAction callback, Object state) {
        return AsyncCompletion.beginInvoke(new DeferredOperation(this, callback, state) {
            @Override
            public void invoke() {
                MailEventHandler.this.handle(sender, taskCompletionResult);
            }
        });
    }

    /**
     * Completes an operation returned by enqueue, through AsyncCompletion.endInvoke.
     */
    public final void dispatch(AsyncOperation asyncOperation) {
        AsyncCompletion.endInvoke(this, asyncOperation);
    }
}
