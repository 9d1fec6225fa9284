package com.belvovio.signature.internal.asyncdelegates;

import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;

/// <summary>
/// Represents a method which handles StateInfo events.
/// </summary>
/**
* Represents a method which handles StateInfo events.
*/
public abstract class StateDelegate extends MulticastDelegate
{
    /**
    * Method for actual state delegate invocation.
    * @param sender The source of the event.
    * @param args The <see cref="StateInfo"/> instance containing the event data.
    */
    public abstract void invoke(Object sender, StateInfo args);

    /**
    * Initiates the asynchronous execution of the StateDelegate.
    * @param sender The source of the event.
    * @param args The <see cref="StateInfo"/> instance containing the event data.
    * @param callback The callback to invoke when the invoke is complete.
    * @param object A user-provided object that distinguishes this particular asynchronous delegate request from other requests.
    * @return An AsyncResult that references the asynchronous delegate invoke request.
    */
    public final IAsyncResult beginInvoke(final Object sender, final StateInfo args, AsyncCallback callback, Object object)
    {
        // sender and args are final so the anonymous operation can capture them. The dispatcher
        // then runs the operation, which hands them to the abstract invoke.
        return com.belvovio.signature.internal.c.a.i.internal.asyncsupport.AsyncDispatcher.beginInvoke(new com.belvovio.signature.internal.c.a.i.internal.asyncsupport.AsyncOperation(this, callback, object) {

            /**
            * Implements AsyncOperation's invoke.
            */
            @Override
            public void invoke()
            {
                // The qualifier is needed because an unqualified invoke would bind to the
                // operation's own no-argument invoke.
                StateDelegate.this.invoke(sender, args);
            }
        });
    }

    /**
    * Ends an asynchronous delegate invocation.
    * @param ar A reference to the outstanding asynchronous request.
    */
    public final void endInvoke(IAsyncResult ar)
    {
        // ar should be the result that beginInvoke returned for this delegate instance.
        com.belvovio.signature.internal.c.a.i.internal.asyncsupport.AsyncDispatcher.endInvoke(this, ar);
    }
}
