/*
 * Scope handed out when an execution context is suspended; end undoes the effect chosen by kind
 * and then clears context, so end works only once. Kind 1 resumes the calling thread's execution
 * context and kind 2 reverts security assertions. release ends the scope only if it is still open.
 * Equality compares the context and kind.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.security.SecurityContext;

public class ContextScope extends CloneBase implements Releasable
{
	private ManagedThread context;
	// 1: resumes the suspended execution context on end, 2: reverts security assertions on end
	private int kind;

	/**
	 * Leaves context null, so end on such a scope throws and release does nothing; copy uses it as
	 * a blank target.
	 */
	public ContextScope()
	{
		// Do nothing
	}

	public ContextScope(ManagedThread context, int kind)
	{
		this.context = context;
		this.kind = kind;
	}

	public void end()
	{
		// A null context marks a scope that has already ended or was never opened.
		if (context == null)
		{
			throw new InvalidOperationException2("Can only be called once.");
		}

		switch (kind)
		{
			case 1:
				// resumeCurrent acts on the calling thread's context rather than the stored one,
				// and throws if that context is not pending.
				ExecutionContext.resumeCurrent();
				break;
			case 2:
				SecurityContext.revertAssertions();
				break;
			default:
				break;
		}

		context = null;
	}

	@Override
	public void release()
	{
		// Checking context first makes release a no-op after end, so it can be called any number
		// of times.
		if (context != null)
		{
			end();
			context = null;
			kind = 0;
		}
	}

	@Override
	public int hashCode()
	{
		return super.hashCode();
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj instanceof ContextScope))
		{
			return false;
		}
		// Matching against a copy compares the same context reference and kind values that this
		// scope holds.
		return ((ContextScope)obj).matches(this.copy());
	}

	public static boolean isEqual(ContextScope v1, ContextScope v2)
	{
		return v1.matches(v2.copy());
	}

	public static boolean isNotEqual(ContextScope v1, ContextScope v2)
	{
		return !(v1.matches(v2.copy()));
	}

	public void copyTo(ContextScope target)
	{
		target.context = this.context;
		target.kind = this.kind;
	}

	public ContextScope copy()
	{
		ContextScope target = new ContextScope();
		this.copyTo(target);
		return target;
	}

	private boolean matches(ContextScope other)
	{
		return (ObjectTypes.areEqual(other.context, this.context) && (other.kind == this.kind));
	}

	public static boolean areEqual(ContextScope v1, ContextScope v2)
	{
		return v1.equals(v2);
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object dest)
	{
		copyTo((ContextScope)dest);
	}
}
