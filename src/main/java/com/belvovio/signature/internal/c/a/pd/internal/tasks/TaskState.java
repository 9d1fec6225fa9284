package com.belvovio.signature.internal.c.a.pd.internal.tasks;

import com.belvovio.signature.internal.c.a.pd.internal.threading2.Buffer;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManagedThread;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.WaitHandle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Represents asynchronous operation.
 * <p>
 * Inherits from {@link Disposable}, {@link AsyncResult}
 */
public class TaskState implements Disposable, AsyncResult {
    // task is in idle state
    protected static final int STATE_IDLE = 0;
    /**
     * SCHEDULED and RUNNING share the value 1, and CANCELLED (3) carries bits 1 and 2. A cancelled
     * task therefore reads as both running and completed.
     */
    protected static final int STATE_SCHEDULED = 1;
    protected static final int STATE_COMPLETED = 2;

    // flag indicating running task
    protected static final int STATE_RUNNING = 1;

    // flag indicating cancelled task
    protected static final int STATE_CANCELLED = 3;

    @Override
    public WaitHandle2 getCompletion() {
        // Created lazily. The thread that loses the compareAndSet closes its own buffer, so all
        // callers share one. If cancel ran before any buffer existed, the running bit is already
        // set and the new buffer is signalled at once.
        if (this.completion.get() == null) {
            Buffer buffer = new Buffer(false);
            if (!this.completion.compareAndSet(null, buffer)) {
                buffer.close();
            }
            if ((this.state.get() & STATE_RUNNING) == STATE_RUNNING) {
                this.completion.get().set();
            }
        }

        return this.completion.get();
    }

    /**
     * Gets object that holds result of the operation
     *
     * @return An object that contains the results of the asynchronous technique.
     */
    @Override
    public Object getResult() {
        return null;
    }

    private final long threadId;
    /**
     * Holds async state variable
     */
    protected AtomicInteger state = new AtomicInteger(STATE_IDLE);

    private AtomicReference<Buffer> completion = new AtomicReference<Buffer>();

    @Override
    public boolean isCompleted() {
        return (this.state.get() & STATE_COMPLETED) == STATE_COMPLETED;
    }

    @Override
    public boolean isRunning() {
        return (this.state.get() & STATE_RUNNING) == STATE_RUNNING;
    }

    /**
     * Exception the task failed with.
     */
    private Exception exception;

    /**
     * Initializes a new instance of the {@link TaskState} class.
     */
    public TaskState() {
        this.threadId = ManagedThread.currentThread().getManagedId();
    }

    public void cancel() {
        // Cancelling from the creating thread stores 1 and from any other thread stores 3. Both
        // carry the running bit, and the previous value decides whether completion was already
        // signalled.
        int newState = (this.threadId != ManagedThread.currentThread().getManagedId()) ? STATE_CANCELLED : STATE_SCHEDULED;

        /* set new state */
        if ((this.state.getAndSet(newState) & STATE_RUNNING) == STATE_RUNNING) {
            /* already signalled, do not signal again */
            return;
        }

        /* signal completion */
        if (this.completion.get() != null) {
            this.completion.get().set();
        }
    }

    /**
     * Gets the exception the task failed with, if any.
     */
    public Exception getException() {
        return this.exception;
    }

    public void setException(Exception value) {
        this.exception = value;
    }

    /**
     * Releases resources.
     */
    protected void release(boolean disposing) {
        if (disposing) {
            // getAndSet lets only one caller dispose the buffer. A later getCompletion creates a
            // fresh one.
            Disposable buffer = (Buffer) this.completion.getAndSet(null);
            if (buffer != null) {
                buffer.dispose();
            }
        }
    }

    @Override
    public void dispose() {
        release(true);
        DisposeHelper.suppress(this);
    }
}
