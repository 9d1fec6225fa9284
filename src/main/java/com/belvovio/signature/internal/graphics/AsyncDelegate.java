/*
 * Runs a delegate whose invoke returns a boolean, either directly or through AsyncDispatcher.
 * beginInvoke queues an operation that calls invoke and stores the answer with pushResult.
 * endInvoke passes the handle back to the dispatcher, then reads that stored answer.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.core.shared.runtime.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.core.shared.runtime.internal.async.AsyncOperation;
import com.belvovio.signature.internal.core.shared.runtime.system.AsyncCallback;
import com.belvovio.signature.internal.core.shared.runtime.system.IAsyncResult;
import com.belvovio.signature.internal.core.shared.runtime.system.MulticastDelegate;

public abstract class AsyncDelegate extends MulticastDelegate {
	public abstract boolean invoke();
	public final IAsyncResult beginInvoke(AsyncCallback callback, Object state) { return AsyncDispatcher.beginInvoke(new AsyncOperation(this, callback, state) {@Override public void execute() { AsyncDelegate.this.pushResult(AsyncDelegate.this.invoke()); }}); }
	/**
	 * The value is read with peekResult only after AsyncDispatcher.endInvoke, so call this after
	 * the matching beginInvoke.
	 */
	public final boolean endInvoke(IAsyncResult asyncResult) { AsyncDispatcher.endInvoke(this, asyncResult); return (boolean)peekResult(); }}
