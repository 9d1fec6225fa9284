package com.belvovio.signature.internal.trackingdelegates;

import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;

/// <summary>
/// Represents a method which handles ContextInfo events.
/// </summary>
/**
* Represents a method which handles ContextInfo events.
*/
public abstract class ContextDelegate extends MulticastDelegate
{
    /**
    * Method for actual context delegate invocation.
    * @param sender The source of the event.
    * @param args The <see cref="ContextInfo"/> instance containing the event data.
    */
    public abstract void invoke(Object sender, ContextInfo args);

    /**
    * Initiates the asynchronous execution of the ContextDelegate.
    * @param sender The source of the event.
    * @param args The <see cref="ContextInfo"/> instance containing the event data.
    * @param callback The callback to invoke when the invoke is complete.
    * @param object A user-provided object that distinguishes this particular asynchronous delegate request from other requests.
    * @return An AsyncResult that references the asynchronous delegate invoke request.
    */
    public final IAsyncResult beginInvoke(final Object sender, final ContextInfo args, AsyncCallback callback, Object object)
    {
        // sender and args are final because the anonymous operation captures them. When the
        // dispatcher runs it, it forwards them to this delegate's abstract invoke.
        return com.belvovio.signature.internal.c.a.i.internal.asyncsupport.AsyncDispatcher.beginInvoke(new com.belvovio.signature.internal.c.a.i.internal.asyncsupport.AsyncOperation(this, callback, object) {

            /**
            * Implements AsyncOperation's invoke.
            */
            @Override
            public void invoke()
            {
                // The ContextDelegate.this qualifier is needed. An unqualified invoke would bind
                // to the operation's own no-argument invoke and not compile.
                ContextDelegate.this.invoke(sender, args);
            }
        });
    }

    /**
    * Ends an asynchronous delegate invocation.
    * @param ar A reference to the outstanding asynchronous request.
    */
    public final void endInvoke(IAsyncResult ar)
    {
        // ar should be the result that beginInvoke returned for this same delegate.
        com.belvovio.signature.internal.c.a.i.internal.asyncsupport.AsyncDispatcher.endInvoke(this, ar);
    }
}
