/*
 * Undoes one kind of state once: kind 1 restores the execution context flow and kind 2 resets the
 * current permissions. A non-null owner marks the restorer as still pending. restore clears it, so
 * a second call throws, and dispose restores only while the restorer is pending. Equality compares
 * owner and kind.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.xml.SecurityContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * <p>
 * Restores either the execution context flow or the current permissions, once.
 *
 */
public class StackRestorer extends BaseObject implements Disposable
{
	private ManagedThread owner;
	private int kind;

	/**
	 * Owner stays null, so restore throws at once and dispose does nothing.
	 */
	public StackRestorer()
    {
    }

    public StackRestorer(ManagedThread owner, int kind)
    {
        this.owner = owner;
        this.kind = kind;
    }

    public void restore()
	{
		if (owner == null)
		{
			throw new InvalidOperationException2("Can only be called once.");
		}

		// Any kind other than 1 or 2 restores nothing but still uses up the restorer below.
		switch (kind)
		{
			case 1:
			{
				ExecutionContext.restoreFlow();
				break;
			}
			case 2:
			{
				SecurityContext.resetCurrentPermissions();
				break;
			}
		}

		owner = null;
	}

	@Override
	public void dispose()
	{
		// The guard makes a second dispose, or one after restore, a no-op.
		if (owner != null)
		{
			restore();
			owner = null;
			kind = 0;
		}
	}

	@Override
	public int hashCode()
	{
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof StackRestorer))
		{
			return false;
		}
		// The copy has the same owner and kind as this, so the result is as if both fields were
		// compared directly.
		return ((StackRestorer)obj).equalsState(copy());
	}

	public static boolean sameAs(StackRestorer a, StackRestorer b)
	{
		return a.equalsState(b.copy());
	}

	public static boolean notEqual(StackRestorer a, StackRestorer b)
	{
		return !a.equalsState(b.copy());
	}

	/**
	 * The target ends up sharing this owner reference; both can then be restored separately.
	 */
	public void copyTo(StackRestorer target)
	{
		target.owner = owner;
		target.kind = kind;
	}

	public StackRestorer copy()
	{
		StackRestorer target = new StackRestorer();
		copyTo(target);
		return target;
	}

    @Override
    public Object clone() {
        return copy();
    }

    private boolean equalsState(StackRestorer other)
	{
		return ObjectHelper.areEqual(other.owner, owner) && other.kind == kind;
	}

	public static boolean isEqual(StackRestorer a, StackRestorer b)
	{
		return a.equals(b);
	}

	/**
	 * Clone and CloneTo do the same as copy and copyTo; CloneTo casts its argument to
	 * StackRestorer.
	 */
	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object other)
	{
		copyTo((StackRestorer)other);
	}
}
