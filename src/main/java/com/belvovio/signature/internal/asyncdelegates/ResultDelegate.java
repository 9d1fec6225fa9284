package com.belvovio.signature.internal.asyncdelegates;

import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;

/// <summary>
/// Represents a method which handles ResultInfo events.
/// </summary>
/**
* Represents a method which handles ResultInfo events.
*/
public abstract class ResultDelegate extends MulticastDelegate
{
    /**
    * Method for actual result delegate invocation.
    * @param sender The source of the event.
    * @param args The <see cref="ResultInfo"/> instance containing the event data.
    */
    public abstract void invoke(Object sender, ResultInfo args);

    /**
    * Initiates the asynchronous execution of the ResultDelegate.
    * @param sender The source of the event.
    * @param args The <see cref="ResultInfo"/> instance containing the event data.
    * @param callback The callback to invoke when the invoke is complete.
    * @param object A user-provided object that distinguishes this particular asynchronous delegate request from other requests.
    * @return An AsyncResult that references the asynchronous delegate invoke request.
    */
    public final IAsyncResult beginInvoke(final Object sender, final ResultInfo args, AsyncCallback callback, Object object)
    {
        // The anonymous operation captures the final sender and args. When the dispatcher runs it,
        // it forwards them to this delegate's abstract invoke.
        return com.belvovio.signature.internal.c.a.i.internal.asyncsupport.AsyncDispatcher.beginInvoke(new com.belvovio.signature.internal.c.a.i.internal.asyncsupport.AsyncOperation(this, callback, object) {

            /**
            * Implements AsyncOperation's invoke.
            */
            @Override
            public void invoke()
            {
                // The ResultDelegate.this qualifier is required. Without it, invoke resolves to
                // the anonymous operation's no-argument invoke and does not compile.
                ResultDelegate.this.invoke(sender, args);
            }
        });
    }

    /**
    * Ends an asynchronous delegate invocation.
    * @param ar A reference to the outstanding asynchronous request.
    */
    public final void endInvoke(IAsyncResult ar)
    {
        // ar should be the result that beginInvoke returned on this same delegate.
        com.belvovio.signature.internal.c.a.i.internal.asyncsupport.AsyncDispatcher.endInvoke(this, ar);
    }
}
