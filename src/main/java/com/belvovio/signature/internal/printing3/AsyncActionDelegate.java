/*
 * Lets a delegate run its invoke method either directly or through AsyncDispatcher. beginInvoke
 * wraps the call in an AsyncOperation that also carries the callback and state object, and hands
 * it to the dispatcher. endInvoke gives the returned IAsyncResult back to the dispatcher for this
 * delegate.
 */
package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.c.a.i.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.async.AsyncOperation;
import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;

public abstract class AsyncActionDelegate extends MulticastDelegate {

	public abstract void invoke(Object arg1, PrintEventArgs arg2);

	public final IAsyncResult beginInvoke(Object target, PrintEventArgs arg, AsyncCallback callback, Object object) {
		return AsyncDispatcher.beginInvoke(new AsyncOperation(this, callback, object) {
			@Override
			public void execute() {
				// The qualified this calls the enclosing delegate's invoke, not a member of the
				// anonymous operation.
				AsyncActionDelegate.this.invoke(target, arg);
			}
		});
	}

	public final void endInvoke(IAsyncResult result) {
		AsyncDispatcher.endInvoke(this, result);
	}

}
