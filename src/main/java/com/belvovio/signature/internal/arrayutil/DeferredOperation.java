/*
 * Runs createOperation as a deferred work item and hands back its result. scheduleAction begins an
 * AsyncWorkItem whose execute stores createOperation's return value through setResult on this
 * object. runFuture passes the returned operation to AsyncCompletion.end, then reads that stored
 * result. Every scheduled item on one instance writes the same result slot.
 */
package com.belvovio.signature.internal.arrayutil;

public abstract class DeferredOperation extends AsyncBase
{

    /**
     * Creates the operation.
     *
     */
    public abstract com.belvovio.signature.internal.reflection.RuntimeEnvironment createOperation(Object state, NamedToken token);

    /**
     * Postpone action and return resulting method task
     *
     */
    public final AsyncOperation scheduleAction(final Object state, final NamedToken token, AsyncAction continuation, final Object continuationState)
    {
        return com.belvovio.signature.internal.async.AsyncCompletion.begin(new com.belvovio.signature.internal.async.AsyncWorkItem(this, continuation, continuationState) {
            @Override
            public void execute()
            {
                DeferredOperation.this.setResult(DeferredOperation.this.createOperation(state, token));
            }

        });
    }

    /**
     * Complete postponed action
     *
     */
    public final com.belvovio.signature.internal.reflection.RuntimeEnvironment runFuture(AsyncOperation operation)
    {
        // End handling comes first so the result is read only after the operation has been passed
        // to AsyncCompletion.end.
        com.belvovio.signature.internal.async.AsyncCompletion.end(this, operation);
        return (com.belvovio.signature.internal.reflection.RuntimeEnvironment) getResult();
    }

}
