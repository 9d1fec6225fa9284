package com.belvovio.signature.internal.asyncdelegates;

import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;

/// <summary>
/// Represents a method which handles ProcessInfo events.
/// </summary>
/**
* Represents a method which handles ProcessInfo events.
*/
public abstract class ProcessDelegate extends MulticastDelegate
{
    /**
    * Method for actual process delegate invocation.
    * @param sender The source of the event.
    * @param args The <see cref="ProcessInfo"/> instance containing the event data.
    */
    public abstract void invoke(Object sender, ProcessInfo args);

    /**
    * Initiates the asynchronous execution of the ProcessDelegate.
    * @param sender The source of the event.
    * @param args The <see cref="ProcessInfo"/> instance containing the event data.
    * @param callback The callback to invoke when the invoke is complete.
    * @param object A user-provided object that distinguishes this particular asynchronous delegate request from other requests.
    * @return An AsyncResult that references the asynchronous process delegate invoke request.
    */
    public final IAsyncResult beginInvoke(final Object sender, final ProcessInfo args, AsyncCallback callback, Object object)
    {
        // The anonymous operation captures sender and args, which is why both parameters are
        // final. The dispatcher later runs this operation, and it passes those same two values to
        // the abstract invoke.
        return com.belvovio.signature.internal.c.a.i.internal.asyncsupport.AsyncDispatcher.beginInvoke(new com.belvovio.signature.internal.c.a.i.internal.asyncsupport.AsyncOperation(this, callback, object) {

            /**
            * Implements AsyncOperation's invoke.
            */
            @Override
            public void invoke()
            {
                // The call is qualified with ProcessDelegate.this because a bare invoke resolves
                // to the operation's own no-argument invoke and would not compile.
                ProcessDelegate.this.invoke(sender, args);
            }
        });
    }

    /**
    * Ends an asynchronous process delegate invocation.
    * @param ar A reference to the outstanding asynchronous request.
    */
    public final void endInvoke(IAsyncResult ar)
    {
        // ar should be the result that beginInvoke returned for this same delegate.
        com.belvovio.signature.internal.c.a.i.internal.asyncsupport.AsyncDispatcher.endInvoke(this, ar);
    }
}
