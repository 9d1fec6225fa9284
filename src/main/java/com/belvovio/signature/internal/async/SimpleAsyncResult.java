/*
 * Tracks completion of one asynchronous operation. The constructor copies callback, state and
 * owner from the source. complete() marks the result done, signals any wait handle and then runs
 * the callback. getAsyncWaitHandle builds the handle only when it is first requested.
 */
package com.belvovio.signature.internal.async;

import com.belvovio.signature.internal.platform.runtime.system.core.invocation.AsyncResultSource;
import com.belvovio.signature.internal.platform.runtime.system.threading.handles.ManualResetEvent2;
import com.belvovio.signature.internal.platform.runtime.system.threading.handles.WaitHandle;
import com.belvovio.signature.internal.platform.runtime.system.threading.AsyncCallback;
import com.belvovio.signature.internal.platform.runtime.system.threading.AsyncResult;

public class SimpleAsyncResult implements AsyncResult {
    private AsyncCallback callback;
	private Object asyncState;
	private ManualResetEvent2 waitHandle;
	private boolean completed;
	@SuppressWarnings("FieldCanBeLocal")
    private Object owner; // only held as a reference to the source's owner

	public SimpleAsyncResult(AsyncResultSource source) {
		this.callback = source.getCallback();
		this.asyncState = source.getAsyncState();
		this.owner = source.getOwner();
	}
	
	/**
	 * Created lazily under the same lock that complete() takes; seeding it with completed means a
	 * handle made after completion starts already signalled.
	 */
	private void ensureWaitHandle(){
		synchronized(this){
			if(null == this.waitHandle){
				this.waitHandle = new ManualResetEvent2(this.completed);
			}
		}
	}
	
	public void complete()
	{
        synchronized (this) {
			this.completed = true;
			if (this.waitHandle != null) {
                this.waitHandle.set();
            }
		}
        // Runs outside the lock, on the thread that called complete(), and is handed this result.
        if (callback != null) {
            this.callback.invoke(this);
        }
	}

	@Override
	public Object getAsyncState() {
		return this.asyncState;
	}

	@Override
	public WaitHandle getAsyncWaitHandle() {
		ensureWaitHandle();
		return this.waitHandle;
	}

	@Override
	public boolean isCompleted() {
		return this.completed;
	}
}
