package com.belvovio.signature.internal.asyncdelegates;

import com.belvovio.signature.internal.c.a.i.system.Threading.SendOrPostCallback;
import com.belvovio.signature.internal.c.a.i.system.Threading.SynchronizationContext;

/// <summary>
/// Class tracks asynchronous operations.
/// </summary>
/**
* Class tracks asynchronous operations.
*/
public final class OperationTracker
{
    /**
    * Gets the context.
    * @return A {@link SynchronizationContext} value.
    */
    public SynchronizationContext getContext()
    {
        return context;
    }

    /**
    * Gets the state.
    * @return A {@link Object} value.
    */
    public Object getState()
    {
        return state;
    }

   private SynchronizationContext context;
   private Object state;
   private boolean completed;

    /**
    * Initializes a new instance of the OperationTracker class.
    * @param asyncContext The asynchronous context.
    * @param operationState Operation's state.
    */
    OperationTracker(SynchronizationContext asyncContext, Object operationState)
    {
        this.context = asyncContext;
        this.state = operationState;
        // The operation counts as started as soon as the tracker exists. Completion must then be
        // reported once, either through complete or, failing that, through the finalizer.
        this.context.operationStarted();
    }

    /**
    * Called by the garbage collector on an object when garbage collection determines that the object is no longer being used.
    */
    protected void finalize() throws Throwable
    {
        // This is a fallback for trackers dropped without complete, so the context still sees each
        // started operation completed. The null check covers an object whose constructor threw on
        // a null context.
        if (!completed && context != null)
        {
            this.context.operationCompleted();
        }

        super.finalize();
    }

    /**
    * Notifies the synchronization context that the operation has been completed.
    */
    public void complete()
    {
        // A second call throws rather than reporting completion to the context twice.
        if (completed)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException("This task is already completed. Multiple call to OperationCompleted is not allowed.");
        }

        // The context is notified before the flag is set. If operationCompleted throws, the
        // tracker stays incomplete and complete may be called again.
        this.context.operationCompleted();
        completed = true;
    }

    /**
    * Posts delegate to the synchronization context.
    * @param d The Delegate.
    * @param state The state object passed to the delegate.
    */
    public void post(SendOrPostCallback d, Object state)
    {
        if (d == null)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException("d");
        }

        if (completed)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException("This task is already completed. Multiple call to Post is not allowed.");
        }

        this.context.post(d, state);
    }

    /**
    * Posts delegate to the synchronization context and marks operation completed.
    * @param d The Delegate.
    * @param state The state object passed to the delegate.
    */
    public void postOperationCompleted(SendOrPostCallback d, Object state)
    {
        if (d == null)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException("d");
        }

        // post makes the same check, but checking here first gives a message that names this
        // method.
        if (completed)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException("This task is already completed. Multiple call to PostOperationCompleted is not allowed.");
        }

        // The post must come first, because post rejects a completed tracker. Completing first
        // would make every call fail.
        this.post(d, state);
        this.complete();
    }
}
