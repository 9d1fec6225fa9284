/*
 * Defers a subclass's execute call on a ToggleSettings holder. schedule builds a DeferredOperation
 * whose invoke calls execute, hands it to AsyncCompletion.begin and returns the AsyncOperation it
 * gets back. start later gives that operation to AsyncCompletion.end together with this
 * dispatcher.
 */
package com.belvovio.signature.internal.codec.core.base.internal.delegates;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.codec.core.base.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.codec.core.base.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.codec.core.base.internal.async.DeferredOperation;
import com.belvovio.signature.internal.tasks.ToggleSettings;

public abstract class ToggleSettingsDispatcher extends AsyncBase
{
    public abstract void execute(Object target, ToggleSettings holder);

    public final AsyncOperation schedule(final Object target, final ToggleSettings holder, AsyncAction action, Object asyncState)
    {
        DeferredOperation da = new DeferredOperation(this, action, asyncState)
        {
            @Override
            public void invoke()
            {
                // The qualified this reaches the outer dispatcher, because a plain this inside the
                // anonymous class would be the DeferredOperation.
                ToggleSettingsDispatcher.this.execute(target, holder);
            }
        };
        return AsyncCompletion.begin(da);
    }

    public final void start(AsyncOperation aop)
    {
        AsyncCompletion.end(this, aop);
    }
}
