/*
 * Lets a two-argument call that returns a ResourceLoader run either directly through invoke or
 * asynchronously. beginInvoke queues it through AsyncDispatcher, and endInvoke collects its
 * result.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.c.a.i.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.async.AsyncOperation;
import com.belvovio.signature.internal.c.a.i.internal.reflection.ResourceLoader;
import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;

public abstract class BinaryFunction extends MulticastDelegate
{
	public abstract ResourceLoader invoke(final Object obj1, final CffSubrReader obj2);
	
	public final IAsyncResult beginInvoke(final Object obj1, final CffSubrReader obj2, AsyncCallback callback, Object state)
	{
		return AsyncDispatcher.dispatch(new AsyncOperation(this, callback, state) {
            @Override
            public void run() {
                // The result is stored on this delegate instance rather than returned, and
                // endInvoke later reads it from there.
                BinaryFunction.this.pushResult(BinaryFunction.this.invoke(obj1, obj2));
            }
        });
	}
	
	public final ResourceLoader endInvoke(IAsyncResult result)
	{
		AsyncDispatcher.waitFor(this, result);
		// The value is read only after waitFor returns for the IAsyncResult that beginInvoke
		// produced.
		return (ResourceLoader) peekResult();
	}
}
