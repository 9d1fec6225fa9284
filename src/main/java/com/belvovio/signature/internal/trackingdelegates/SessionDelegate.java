package com.belvovio.signature.internal.trackingdelegates;

import com.belvovio.signature.internal.asyncdelegates.SessionInfo;
import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;

/// <summary>
/// Represents a method which handles SessionInfo events.
/// </summary>
/**
* Represents a method which handles SessionInfo events.
*/
public abstract class SessionDelegate extends MulticastDelegate
{
    /**
    * Method for actual session processing.
    * @param sender The source of the event.
    * @param args The <see cref="SessionInfo"/> instance containing the event data.
    */
    public abstract void invoke(Object sender, SessionInfo args);

    /**
    * Initiates the asynchronous execution of the SessionDelegate.
    * @param sender The source of the event.
    * @param args The <see cref="SessionInfo"/> instance containing the event data.
    * @param callback The callback to invoke when the invoke is complete.
    * @param object A user-provided object that distinguishes this particular asynchronous delegate request from other requests.
    * @return An AsyncResult that references the asynchronous delegate invoke request.
    */
    public final IAsyncResult beginInvoke(final Object sender, final SessionInfo args, AsyncCallback callback, Object object)
    {
        // sender and args are declared final so the anonymous operation can capture them. The
        // dispatcher runs it, and it forwards them to the abstract invoke.
        return com.belvovio.signature.internal.c.a.i.internal.asyncsupport.AsyncDispatcher.beginInvoke(new com.belvovio.signature.internal.c.a.i.internal.asyncsupport.AsyncOperation(this, callback, object) {

            /**
            * Implements AsyncOperation's invoke.
            */
            @Override
            public void invoke()
            {
                // SessionDelegate.this is needed here. Without it, invoke resolves to the
                // anonymous operation's no-argument method and the call does not compile.
                SessionDelegate.this.invoke(sender, args);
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
