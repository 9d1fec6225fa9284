package com.belvovio.signature.internal.asyncdelegates;

import com.belvovio.signature.internal.array.EventArgs;

/// <summary>
/// Represents result of asynchronous method invocation.
/// </summary>
/**
* Represents result of asynchronous method invocation.
*/
public class AsyncResultHolder extends EventArgs
{
    /**
    * Gets a value indicating whether this instance is cancelled.
    * @return A {@link Boolean} value.
    */
    public boolean isCancelled()
    {
        return cancelled;
    }

    /**
    * Gets the exception.
    * @return A {@link Exception} value.
    */
    public Exception getException()
    {
        return exception;
    }

    /**
    * Gets the state object.
    * @return A {@link Object} value.
    */
    public Object getState()
    {
        return state;
    }

   /**
    * These fields are set only by the constructor, because the class has no setters.
    */
   private Exception exception;
   private boolean cancelled;
   private Object state;

    /**
    * Initializes a new instance of the AsyncResultHolder class.
    * @param exception The exception.
    * @param cancelled if set to <c>true</c> this instance is cancelled.
    * @param state The state object.
    */
    public AsyncResultHolder(Exception exception, boolean cancelled, Object state)
    {
        this.exception = exception;
        this.cancelled = cancelled;
        this.state = state;
    }

    /**
    * Throws the exception if faulted.
    */
    protected void throwIfFaulted()
    {
        // The exception is checked first, so a holder that is both faulted and cancelled reports
        // the fault, wrapped in TargetInvocationException.
        if (exception != null)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Reflection.TargetInvocationException(exception);
        }

        // This point is reached only when there is no exception. A cancelled holder throws
        // InvalidOperationException; otherwise the method returns normally.
        if (cancelled)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException("The operation was cancelled");
        }
    }
}
