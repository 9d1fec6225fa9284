/*
 * Runs the abstract boolean test accepts against a ConnectionAcceptor through AsyncRunner.
 * invokeAsync starts an action whose run pushes the test's outcome onto the inherited result
 * stack. execute passes the AsyncResult back to the runner and then reads that outcome, so it
 * relies on invokeAsync having run on the same instance.
 */
package com.belvovio.signature.internal.app.ms.System.Net;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

abstract class AsyncBooleanTask extends ResultStackBase
{
    public final AsyncResult invokeAsync(final ConnectionAcceptor acceptor, final FileMode callback, Object state)
    {
        return AsyncRunner.startAsync(new AsyncAction(this, callback, state)
        {
            @Override
            public void run()
            {
                AsyncBooleanTask.this.pushResult(AsyncBooleanTask.this.accepts(acceptor));
            }
        });
    }

    public final boolean execute(AsyncResult ar)
    {
        AsyncRunner.runSync(this, ar);
        // peekResult reads the top of the stack without popping it, and the stored value is
        // unboxed to the primitive the test returned.
        return TypeConverter.unbox(peekResult(), boolean.class).booleanValue();
    }
    public abstract boolean accepts(ConnectionAcceptor x);

}
