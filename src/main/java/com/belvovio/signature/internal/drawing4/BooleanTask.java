/*
 * Wraps a subclass's boolean computation as an asynchronous operation. createTask hands TaskRunner
 * a DeferredOperation whose execute runs evaluate and stores the boxed answer with setResult.
 * await then blocks through TaskRunner.waitFor and unboxes that stored result, so await must be
 * given the operation that createTask returned.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.core.shared.platform.internal.threading.DeferredOperation;
import com.belvovio.signature.internal.core.shared.platform.internal.threading.TaskRunner;
import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.core.shared.platform.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;

public abstract class BooleanTask extends AsyncBase {
    public abstract boolean evaluate();

    public final AsyncOperation createTask(AsyncAction continuationAction, Object asyncState) {
        return TaskRunner.createTask(new DeferredOperation(this, continuationAction, asyncState) {
            @Override
            public void execute() {
                // The result is boxed because the shared AsyncBase slot holds an Object; await
                // casts it back to Boolean.
                BooleanTask.this.setResult(Boolean.valueOf(BooleanTask.this.evaluate()));
            }
        });
    }

    /**
     * The cast and unboxing expect execute to have stored a Boolean before waitFor returns.
     */
    public final boolean await(AsyncOperation asyncOperation) {
        TaskRunner.waitFor(this, asyncOperation);

        return ((Boolean) getResult()).booleanValue();
    }
}
