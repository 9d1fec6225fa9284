package com.belvovio.signature.internal.c.a.pd.internal.core;

import com.belvovio.signature.internal.c.a.pd.internal.reflection.TargetInvocationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EventArgs;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

/**
 * <p>
 * Contains the information about attempt to perform cancellable task.
 * </p>
 * 
 * <p><code>CancellationState</code> stores reference to internal exception occurred in asynchronous operation.</p>
 * <br>
 */
@SuppressWarnings("serial")
public class CancellationState extends EventArgs
{
    private Exception exception;
    private boolean cancelled;
    private Object state;
    
    /**
     * Creates <code>CancellationState</code> instance with reference to <code>exception</code>
     * <code>cancelled</code> state and custom user <code>state</code> object.
     */
    public CancellationState(Exception ex, boolean cancelled, Object state)
    {
        // All three values are fixed at construction; nothing here changes them later.
        this.exception = ex;
        this.cancelled = cancelled;
        this.state = state;
    }
    
    /**
     * Rethrows exception if needed
     */
    protected void throwIfCancelled()
    {
        // An exception takes precedence over cancellation. When both are set, the wrapped
        // exception is thrown, and when neither is set, nothing happens.
        if (this.exception != null)
        {
            throw new TargetInvocationException2(exception);
        }
        else if (this.cancelled)
        {
            throw new InvalidOperationException2("The operation was cancelled");
        }
    }
    /**
     * Indicates the cancellation request.
     */
    public boolean isCancelled()
    {
        return this.cancelled;
    }
    /**
     * Gets the exception that occurred
     */
    public Exception getException()
    {
        return this.exception;
    }
    /**
     * Gets user custom state object
     */
    public Object getState()
    {
        return this.state;
    }
}
