/*
 * Lets a subclass run execute on a Payload as a deferred operation. schedule wraps the call in a
 * DeferredOperation for AsyncCompletion.begin, and start passes the returned AsyncOperation back
 * to AsyncCompletion.end along with this dispatcher.
 */
package com.belvovio.signature.internal.codec.core.base.internal.delegates;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.codec.core.base.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.codec.core.base.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.codec.core.base.internal.async.DeferredOperation;

public abstract class PayloadDispatcher extends AsyncBase
{
    public abstract void execute(Object target, Payload holder);

    /**
     * target and holder are final so the anonymous DeferredOperation can capture them. action and
     * asyncState go only to its constructor.
     */
    public final AsyncOperation schedule(final Object target, final Payload holder, AsyncAction action, Object asyncState)
    {
        DeferredOperation da = new DeferredOperation(this, action, asyncState)
        {
            @Override
            public void invoke()
            {
                PayloadDispatcher.this.execute(target, holder);
            }
        };
        return AsyncCompletion.begin(da);
    }

    public final void start(AsyncOperation aop)
    {
        AsyncCompletion.end(this, aop);
    }
}
