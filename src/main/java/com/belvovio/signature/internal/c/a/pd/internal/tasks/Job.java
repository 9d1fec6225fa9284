package com.belvovio.signature.internal.c.a.pd.internal.tasks;

import com.belvovio.signature.internal.c.a.pd.internal.callbacks.FlaggedAction;
import com.belvovio.signature.internal.c.a.pd.internal.callbacks.SubscriptionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.Buffer;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManagedThread;
import com.belvovio.signature.internal.c.a.pd.internal.threading.ManualEvent;
import com.belvovio.signature.internal.c.a.pd.internal.threading.PdfVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ResettableEvent;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;

/// <summary>
/// Represents scheduler facilities for asynchronous execution of the job.
/// </summary>
public abstract class Job implements Disposable
{
	/**
	 * Shared tracer; release uses it to skip nested releases that run while a traced release is
	 * already under way.
	 */
	private static final FlaggedAction tracer = SubscriptionFactory.current();

	/**
	 Creates new job executor.     
	 
	 @param action The job to execute.
	 @return The <see cref="Job"/> object.
	*/
	public static Job create(final Action action)
	{
		return new Worker(action);
	}

	/**
	 Requests the job to suspend its execution.
	*/
	public abstract void suspend();

	/**
	 Requests the job to resume its execution.
	*/
	public abstract void resume();

	/**
	 Cancels the job execution.
	*/
	public abstract void cancel();

	/**
	 Pauses the job execution.
	*/
	public abstract void pause();

	/**
	 * The worker thread is started by the constructor but blocks on the gate event before running
	 * the action. The action therefore starts only after the gate is set by pause, suspend or
	 * release.
	 */
	private static class Worker extends Job
	{
		private ResettableEvent timer;
		private ManagedThread scheduler;

		public Worker(final Action action)
		{
			this.timer = new ManualEvent(false);
			// One-element array so the anonymous callback can reach the start signal.
			final Buffer[] started = new Buffer[] { new Buffer(false) };

			this.scheduler = new ManagedThread(new PdfVisitor()
			{
				@Override
				public void invoke(final Object args)
				{
					started[0].set();

					/* wait until the gate is signalled */
					timer.waitOne();

					action.invoke(args);
				}
			});
			this.scheduler.setPriority(ManagedThread.currentThread().getPriority());
			this.scheduler.setBackground(true);
			this.scheduler.start();

			// The constructor returns only once the worker thread has entered its callback.
			started[0].waitOne();
		}

		/**
		 Pauses the job execution.
		*/
		@Override
		public void pause()
		{
			this.timer.set();
		}

		/**
		 Cancels the job execution.
		*/
		@Override
		public void cancel()
		{
			/* wait until the gate is signalled */
			this.timer.waitOne();
		}

		/**
		 Requests the job to suspend its execution.
		*/
		@Override
		public void suspend()
		{
			this.timer.set();
		}

		/**
		 Requests the job to resume its execution.
		*/
		@Override
		public void resume()
		{
			this.timer.autoReset();
		}

		/**
		 Releases resources.
		*/
		@Override
		protected void release(boolean disposing)
		{
			// Skipped entirely while the tracer is started, so a release reached from inside a
			// traced release does nothing.
			if (tracer.isStarted()) return;

			Disposable tracerScope = tracer.startFor(Job.class);
			try
			{
				/* we have to release thread first */
				this.timer.set();
				// A thread cannot wait for its own end, so the join is skipped when release runs
				// on the worker itself, for example from inside the action.
				if (this.scheduler != ManagedThread.currentThread())
				{
					/* wait for the worker thread to finish */
					this.scheduler.join();
				}

				this.timer.close();
				this.timer.dispose();

				this.timer = null;
				this.scheduler = null;
			}
			finally
			{
				if (tracerScope != null) tracerScope.dispose();
			}
		}
	}

	/**
	 Releases resources.
	*/
	protected void release(boolean disposing)
	{
		// no op
	}

	@Override
	public void dispose()
	{
		this.release(true);
		DisposeHelper.suppress(this);
	}
}
