package com.belvovio.signature.internal.trackingdelegates;

import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;

/// <summary>
/// Represents a method which handles OperationToken events.
/// </summary>
/**
* Represents a method which handles OperationToken events.
*/
public abstract class TrackerDelegate extends MulticastDelegate
{
    /**
    * Method for actual token delegate invocation.
    * @param sender The source of the event.
    * @param args The <see cref="OperationToken"/> instance containing the event data.
    */
    public abstract void invoke(Object sender, OperationToken args);

    /**
    * Initiates the asynchronous execution of the TrackerDelegate.
    * @param sender The source of the event.
    * @param args The <see cref="OperationToken"/> instance containing the event data.
    * @param callback The callback to invoke when the invoke is complete.
    * @param object A user-provided object that distinguishes this particular asynchronous delegate request from other requests.
    * @return An AsyncResult that references the asynchronous delegate invoke request.
    */
    public final IAsyncResult beginInvoke(final Object sender, final OperationToken args, AsyncCallback callback, Object object)
    {
        // The anonymous operation captures the final sender and args. The dispatcher runs it
        // later, and it passes those values to the abstract invoke.
        return com.belvovio.signature.internal.c.a.i.internal.asyncsupport.AsyncDispatcher.beginInvoke(new com.belvovio.signature.internal.c.a.i.internal.asyncsupport.AsyncOperation(this, callback, object) {

            /**
            * Implements AsyncOperation's invoke.
            */
            @Override
            public void invoke()
            {
                // The qualifier is required because a bare invoke resolves to the operation's
                // no-argument invoke and would not compile.
                TrackerDelegate.this.invoke(sender, args);
            }
        });
    }

    /**
    * Ends an asynchronous delegate invocation.
    * @param ar A reference to the outstanding asynchronous request.
    */
    public final void endInvoke(IAsyncResult ar)
    {
        // ar should be the value that beginInvoke returned on this delegate instance.
        com.belvovio.signature.internal.c.a.i.internal.asyncsupport.AsyncDispatcher.endInvoke(this, ar);
    }
}
