/*
 * Holds an enabled flag and a label; copy, clone and Clone each return a new instance filled
 * through copyTo, and equals compares both fields.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.util2.CloneableBase;

public class CloneableSettings extends CloneableBase
{
	public boolean enabled;
	public String label;

	public void copyTo(CloneableSettings other)
	{
		if (other == null)
		{
			other = new CloneableSettings();
		}
		other.enabled = this.enabled;
		other.label = this.label;
	}

	public CloneableSettings copy()
	{
		CloneableSettings result = new CloneableSettings();
		this.copyTo(result);
		return result;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	/**
	 * Labels are compared with ObjectUtils.safeEquals and the flag with ==.
	 */
	private boolean stateEquals(CloneableSettings other)
	{
		return
			other.enabled == this.enabled &&
			ObjectUtils.safeEquals(other.label, this.label);
	}

	@Override
	public boolean equals(Object obj)
	{
		// Null is unequal, the same reference is equal and any other type is unequal; only then
		// are the fields compared.
		if (ObjectUtils.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}
		if (!(obj instanceof CloneableSettings))
		{
			return false;
		}
		return stateEquals((CloneableSettings)obj);
	}

	@Override
	public Object Clone()
	{
		return this.copy();
	}

	@Override
	public void CloneTo(Object o)
	{
		// The argument is cast, so an object that is not a CloneableSettings throws
		// ClassCastException.
		this.copyTo((CloneableSettings)o);
	}
}
