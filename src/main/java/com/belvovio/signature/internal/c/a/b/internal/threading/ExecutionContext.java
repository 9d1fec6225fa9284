package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.vendor.graphics.core.internal.convert.SerializableType;
import com.belvovio.signature.internal.c.a.b.internal.convert.SerializationInfo;
import com.belvovio.signature.internal.c.a.b.internal.convert.StreamingContext;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.security.SecurityContext;

/**
 * Represents the execution context of a thread: its security context slots
 * and whether the context flow is suspended.
 */
@FormatInfoMarker
public final class ExecutionContext implements SerializableType, Releasable
{
	private SecurityContext slots;
	private boolean pending;

	/**
	 * Only contexts built by the copy constructor are cloneable. copy on one made with the
	 * no-argument constructor throws.
	 */
	private boolean cloneable;

	ExecutionContext()
	{
		 //do nothing
	}

	ExecutionContext(ExecutionContext copy)
	{
		// The copy gets its own SecurityContext object built from the source's. The source's slots
		// field is not shared.
		if (copy.slots != null)
		{
			this.slots = new SecurityContext(copy.slots);
		}
		this.pending = copy.pending;
		this.cloneable = true;
	}

	ExecutionContext(SerializationInfo info, StreamingContext context)
	{
		throw new NotImplementedException2();
	}

	/**
	 * Create a copy of the ExecutionContext of the current thread.
	 *
	 * @return A copy of the ExecutionContext, or null if suspended.
	 */
	public static ExecutionContext snapshot()
	{
		ExecutionContext exc = ManagedThread.getCurrent().getThreadContext();
		// A suspended flow yields null instead of a copy, so callers must handle null.
		if (exc.isPending())
		{
			return null;
		}

		return new ExecutionContext(exc);
	}

	/**
	 * Make a clone of this object
	 *
	 * @return the clone of this
	 */
	public ExecutionContext copy()
	{
		if (!cloneable)
		{
			throw new InvalidOperationException2();
		}

		return new ExecutionContext(this);
	}

	@Override
	public void release()
	{
		// Releases slots only if they were already created. It never creates them.
		if (slots != null)
		{
			slots.release();
		}
	}

	@Override
	public void getObjectData(SerializationInfo info, StreamingContext context)
	{
		if (info == null)
		{
			throw new ArgumentNullException2("info");
		}

		throw new NotImplementedException2();
	}

	public SecurityContext getSlots()
	{
		// Created lazily on first access, so this never returns null.
		if (slots == null)
		{
			slots = new SecurityContext();
		}
		return slots;
	}

	void setSlots(SecurityContext s)
	{
		slots = s;
	}

	boolean isPending()
	{
		return pending;
	}

	void setPending(boolean p)
	{
		pending = p;
	}

	/**
	 * Determines whether the ExecutionContext for the current thread is pending.
	 *
	 * @return true if the current context is pending; otherwise, false.
	 */
	public static boolean isCurrentPending()
	{
		return ManagedThread.getCurrent().getThreadContext().isPending();
	}

	/**
	 * Resumes the current ExecutionContext that is suspended for the current thread.
	 */
	public static void resumeCurrent()
	{
		ExecutionContext exc = ManagedThread.getCurrent().getThreadContext();
		// Resuming a context that is not suspended throws.
		if (!exc.isPending())
		{
			throw new InvalidOperationException2();
		}

		exc.setPending(false);
	}

	/**
	 * Executes a delegate in the specified ExecutionContext on the current thread.
	 *
	 * @param exc       ExecutionContext to run in
	 * @param callback  Callback to run
	 * @param state     State to pass to the delegate
	 */
	public static void invoke(ExecutionContext exc, AsyncObjectAction callback, Object state)
	{
		if (exc == null)
		{
			throw new InvalidOperationException2("Null ExecutionContext");
		}

		// Runs on the calling thread with exc's slots. getSlots creates empty slots if none exist.
		SecurityContext.invoke(exc.getSlots(), callback, state);
	}

	/**
	 * Suspension is a single flag, not a count. After nested suspends, the first scope ended
	 * resumes the flow and a second end throws.
	 */
	public static ContextScope suspendCurrent()
	{
		ManagedThread ret = ManagedThread.getCurrent();
		ret.getThreadContext().setPending(true);

		return new ContextScope(ret, 1);
	}
}
