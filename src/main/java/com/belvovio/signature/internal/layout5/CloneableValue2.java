/*
 * Wraps one ObjectList; deepCopy clones this holder through Object.clone, then swaps the copied
 * reference for that list's getParent() result when the list is non-null.
 */
package com.belvovio.signature.internal.layout5;

final class CloneableValue2 implements StyleHolder, Cloneable
{
	private ObjectList value;

	@Override
	public final ObjectList getValue()
	{
		return this.value;
	}

	CloneableValue2(ObjectList value)
	{
		this.value = value;
	}

	CloneableValue2()
	{
	}

	@Override
	public final StyleHolder deepCopy()
	{
		CloneableValue2 clone = (CloneableValue2) this.memberwiseClone();
		if (this.value != null)
			clone.value = this.value.getParent();
		return clone;
	}

	private Object memberwiseClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Never expected, since the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}

}
