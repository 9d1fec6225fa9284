/*
 * Defers a subclass's execute call on a ValueHolder. schedule captures target and holder in an
 * anonymous DeferredOperation and passes it to AsyncCompletion.begin. start sends the resulting
 * AsyncOperation to AsyncCompletion.end with this dispatcher.
 */
package com.belvovio.signature.internal.codec.core.base.internal.delegates;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.codec.core.base.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.codec.core.base.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.codec.core.base.internal.async.DeferredOperation;

public abstract class ValueHolderDispatcher extends AsyncBase
{
    public abstract void execute(Object target, ValueHolder holder);

    public final AsyncOperation schedule(final Object target, final ValueHolder holder, AsyncAction action, Object asyncState)
    {
        DeferredOperation da = new DeferredOperation(this, action, asyncState)
        {
            @Override
            public void invoke()
            {
                ValueHolderDispatcher.this.execute(target, holder);
            }
        };
        return AsyncCompletion.begin(da);
    }

    /**
     * Expects the AsyncOperation that schedule returned, since that is the object paired with this
     * dispatcher in the end call.
     */
    public final void start(AsyncOperation aop)
    {
        AsyncCompletion.end(this, aop);
    }
}
