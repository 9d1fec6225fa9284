package com.belvovio.signature.internal.c.a.pd.internal.core;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

/**
 * Represents the method which supposed to handle an events at runtime.
 * Unlike the delegate collection based implementations - this kind of event definition
 * allows to use it for actual multicasting functionality routing.
 */
public abstract class TaskDispatcher extends ResultStackBase {
	/**
	 * Represents the method which supposed to dispatch an event.
	 * 
	 * @param sender  The source object.
	 * @param handler The event data.
	 */
	public abstract void dispatch(Object sender, DispatchEventArgs handler);

	/**
	 * Starts dispatching of the event asynchronously.
	 * 
	 * @param sender   The event sender.
	 * @param handler  The event data.
	 * @param behavior The callback passed to the asynchronous action.
	 * @param state      User custom state object
	 */
	public final AsyncResult beginInvoke(final Object sender, final DispatchEventArgs handler, FileMode behavior, final Object state) {
	    // The call returns the result of handing the action to AsyncRunner. dispatch runs later
	    // from invoke, using the sender and data captured here.
	    return AsyncRunner.startAsync(new AsyncAction(this, behavior, state)
	    {
	      @Override
	      public void invoke()
	      {
	        TaskDispatcher.this.dispatch(sender, handler);
	      }
	    });
	  }

    /**
     * Passes the result of an asynchronous invocation to the async runner.
     *
     * @param ar Result of the asynchronous invocation.
     */
    public final void enqueue(AsyncResult ar) 
    {
        // Returns the result to AsyncRunner, keyed by this dispatcher, the same object given to
        // AsyncAction in beginInvoke.
        AsyncRunner.enqueue(this, ar);
    }

}
