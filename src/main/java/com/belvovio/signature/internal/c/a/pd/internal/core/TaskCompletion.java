package com.belvovio.signature.internal.c.a.pd.internal.core;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

/**
 * Pairs one endFlow on the scheduler, done at construction, with at most one beginFlow, done by
 * markCompleted or by the finalizer. The completed flag keeps beginFlow from running a second
 * time.
 */
public final class TaskCompletion
{
	/**
	 * The scheduler to post callbacks too.
	 */
	private com.belvovio.signature.internal.c.a.pd.internal.threading2.CallContext scheduler;

	/**
	 * A state object to pass to the callbacks.
	 */
	private Object state;

	/**
	 * Boolean that indicates that the async operation has been completed
	 * (OperationCompleted has been called).
	 */
	private boolean completed;

	/**
	 * Constructor
	 * 
	 * @param syncContext The scheduler to post callbacks to.
	 * @param state The state to pass to the callbacks.
	 */
	TaskCompletion(com.belvovio.signature.internal.c.a.pd.internal.threading2.CallContext syncContext, Object state)
	{
		this.scheduler = syncContext;
		this.state = state;
		// Flow stays ended until markCompleted runs or the object is finalized.
		this.scheduler.endFlow();
	}

	/**
	 * Finalizer.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		// ensure the flow is restored
		if (!this.completed)
		{
			// The flow is restored here only if markCompleted never ran, so a task dropped without
			// completing does not leave flow ended.
			if (this.scheduler != null)
				this.scheduler.beginFlow();
		}
		super.finalize();
	}

	/**
	 * Gets the scheduler the base operation used when posting callbacks.
	 * 
	 * @return The scheduler used to post callbacks.
	 */
	public com.belvovio.signature.internal.c.a.pd.internal.threading2.CallContext getScheduler()
	{
		return scheduler;
	}

	/**
	 * Gets the opaque state with which the base operation was initialized. This state is passed to callbacks posted.
	 * 
	 * @return An opaque state.
	 */
	public Object getState()
	{
		return state;
	}

	/**
	 * Notifies the caller that the operation completed.
	 */
	public void markCompleted()
	{
		// The flag is set only after beginFlow returns. If beginFlow throws, the task stays
		// incomplete and the finalizer restores flow later.
		if (this.completed)
			throw new InvalidOperationException2(
					"This task is already completed. Multiple call to OperationCompleted is not allowed.");

		// restore the flow, then set the state
		this.scheduler.beginFlow();
		this.completed = true;
	}

	/**
	 * Asynchronously posts a completion callback.
	 * 
	 * @param d The callback to invoke.
	 * @param state The optional state to pass to the callback.
	 */
	public void post(com.belvovio.signature.internal.c.a.pd.internal.threading2.DeferredAction d, Object state)
	{
		if (d == null)
			throw new ArgumentNullException2("d");
		// Any number of posts is allowed before completion; after it, posting throws.
		if (this.completed)
			throw new InvalidOperationException2(
					"This task is already completed. Multiple call to Post is not allowed.");

		this.scheduler.postCallback(d, state);
	}

	/**
	 * Asynchronously posts a completion callback and notifies the base operation that it has completed.
	 * 
	 * @param d The callback to invoke.
	 * @param state The optional state to pass to the callback.
	 */

	public void postOperationCompleted(com.belvovio.signature.internal.c.a.pd.internal.threading2.DeferredAction d,
			Object state)
	{
		if (d == null)
			throw new ArgumentNullException2("d");
		// Checked here before calling post, so the error names this method and not post.
		if (this.completed)
			throw new InvalidOperationException2(
					"This task is already completed. Multiple call to PostOperationCompleted is not allowed.");

		// Post must come first. Once markCompleted sets the flag, post would throw.
		this.post(d, state);
		this.markCompleted();
	}

}
