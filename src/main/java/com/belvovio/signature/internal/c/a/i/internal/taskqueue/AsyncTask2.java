/*
 * Provides a base task that a scheduler drives through run, which moves the state from POSTPONED
 * to IN_PROGRESS and then to FINISHED or FAILED. Subclasses implement execute. Any Throwable it
 * throws is caught and recorded as an error code and message instead of being propagated, and
 * OutOfMemoryError gets its own code. After either outcome, run invokes the listeners registered
 * on completedEvents, on the thread that ran the task.
 */
package com.belvovio.signature.internal.c.a.i.internal.taskqueue;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.eventlists.EventList;
import com.belvovio.signature.internal.c.a.i.internal.tasks.IAsyncTask2;
import com.belvovio.signature.internal.c.a.i.system.Event;

import java.util.List;

/**
 * Base task that tracks its state and error and notifies listeners when it
 * has run.
 */
public abstract class AsyncTask2 implements IAsyncTask2 {

    public final EventList<ActionDelegate2<IAsyncTask2>> completedEvents = new EventList<ActionDelegate2<IAsyncTask2>>();
    /**
     * Listener list taken from completedEvents at construction; notifyCompleted iterates this
     * list.
     */
    private final List<ActionDelegate2<IAsyncTask2>> completedListeners = this.completedEvents.getListeners();
    private int state = TaskState.POSTPONED;
    private int errorCode = TaskErrorKind.NONE;
    private String errorMessage = StringFormatter.EMPTY;

    private final int id;

    /**
     * Ordering number that TaskScheduler.enqueue assigns from its rising counter.
     */
    private long sequence;

    protected AsyncTask2(int id) {
        this.id = id;
    }

    @Override
    public long getSequence() {
        return this.sequence;
    }

    @Override
    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    @Override
    public abstract long getDuration();

    @Override
    public abstract String getName();

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public void setFailed(int errorCode) {
        // Marks the failure without touching the message, which callers set separately through
        // setErrorMessage.
        this.state = TaskState.FAILED;
        this.errorCode = errorCode;
    }

    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }

    @Override
    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

    protected abstract void execute();

    @Override
    public void run() {
        this.state = TaskState.IN_PROGRESS;

        try {
            this.execute();
            this.state = TaskState.FINISHED;
        } catch (OutOfMemoryError err) {
            // When the error has a cause, both messages are combined, as in "Exception: X Inner
            // exception: Y"; otherwise only the error's own message is kept, which may be null.
            this.errorMessage = err
                    .getCause() != null
                    ? StringFormatter.format("Exception: {0} Inner exception: {1}",
                    new Object[]{err.getMessage(), err.getCause().getMessage()})
                    : err.getMessage();
            this.state = TaskState.FAILED;
            this.errorCode = TaskErrorKind.OUT_OF_MEMORY;
        } catch (Throwable err) {
            this.errorMessage = err
                    .getCause() != null
                    ? StringFormatter.format("Exception: {0} Inner exception: {1}",
                    new Object[]{err.getMessage(), err.getCause().getMessage()})
                    : err.getMessage();
            this.state = TaskState.FAILED;
            this.errorCode = TaskErrorKind.SYSTEM_ERROR;
        }

        // Runs after success and after a caught failure, so listeners see FINISHED or FAILED.
        this.notifyCompleted();
    }

    protected void notifyCompleted() {
        for (ActionDelegate2<IAsyncTask2> listener : this.completedListeners) {
            listener.invoke(this);
        }
    }

    @Override
    public Event<ActionDelegate2<IAsyncTask2>> getCompletedEvent() {
        return this.completedEvents;
    }
}
