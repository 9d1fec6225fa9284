/*
 * Lets a subclass's synchronous invoke run through AsyncHelper's begin/end pattern. beginInvoke
 * wraps the target and callback in an AsyncStateSource whose beginInvoke calls invoke. endInvoke
 * passes the returned Enumerator back to AsyncHelper.finishAsync.
 */
package com.belvovio.signature.internal.c.a.s.internal.delegates2;

import com.belvovio.signature.internal.c.a.s.internal.async.AsyncHelper;
import com.belvovio.signature.internal.c.a.s.internal.async.AsyncStateSource;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncAction;
import com.belvovio.signature.internal.c.a.s.ms.System.Enumerator;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

public abstract class AsyncDelegate extends MulticastDelegate2
{
    public abstract void invoke(Object target, CallbackHolder callback);

    /**
     * Pair each call with endInvoke on the returned Enumerator. asyncCallback and state go to the
     * AsyncStateSource as given, along with this delegate.
     */
    public final Enumerator beginInvoke(final Object target, final CallbackHolder callback, AsyncAction asyncCallback, Object state)
    {

        return AsyncHelper.startAsync(new AsyncStateSource(this, asyncCallback, state)
        {
            @Override
            public void beginInvoke()
            {
                AsyncDelegate.this.invoke(target, callback);
            }
        });
    }
    
    public final void endInvoke(Enumerator source)
    {
        AsyncHelper.finishAsync(this, source);
    }
}
