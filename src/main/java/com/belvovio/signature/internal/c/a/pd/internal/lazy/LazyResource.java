/*
 * Completion handle for an asynchronous operation. It copies the listener, state object and tag
 * from an AsyncAction when it is built, and reports completion once close is called. Its wait
 * handle is created only when first requested. The closed flag and the buffer are guarded by the
 * instance lock, so a buffer created after close starts closed, and a buffer created before close
 * is signaled by it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.lazy;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.Buffer;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.WaitHandle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;

public class LazyResource implements AsyncResult {
    private FileMode listener;
    private Object source;
    private Buffer buffer;
    private boolean closed;
    private Object tag;

    public LazyResource(AsyncAction action) {
        listener = action.getListener();
        source = action.getSource();
        tag = action.getTag();
    }

    // The buffer is only created on first request, starting in the current closed state.
    private void ensureBuffer() {
        synchronized (this) {
            if (buffer == null) {
                buffer = new Buffer(closed);
            }
        }
    }

    public void close() {
        synchronized (this) {
            closed = true;
            if (buffer != null)
                buffer.signal();
        }

        // The listener runs outside the lock and after the flag is set, so it already sees
        // isCompleted as true.
        if (listener != null)
            listener.invoke(this);
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public Object getAsyncState() {
        return source;
    }

    @Override
    public WaitHandle2 getAsyncWaitHandle() {
        ensureBuffer();
        return buffer;
    }

    @Override
    public boolean isCompletedSynchronously() {
        // Completion is always reported as asynchronous, even if close is called before any caller
        // waits.
        return false;
    }

    @Override
    public boolean isCompleted() {
        return closed;
    }
}
