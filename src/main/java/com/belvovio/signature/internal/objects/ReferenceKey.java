/*
 * identifies an indirect object by its object number and generation so it can serve as a map key:
 * equals compares both numbers and hashCode adds their hashes, so equal keys hash alike.
 */
package com.belvovio.signature.internal.objects;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.port.runtime.ms.System.Int64Utils;

public class ReferenceKey
{
	private long objectNumber;
	private long generation;

	public final long getObjectNumber()
	{
		return objectNumber;
	}

	private void setObjectNumber(long value)
	{
		objectNumber = value;
	}

	public final long getGeneration()
	{
		return generation;
	}

	private void setGeneration(long value)
	{
		generation = value;
	}

	public ReferenceKey(IndirectReference reference)
	{
		// both numbers are read as int and widened to long.
		this(reference.getObjectNumber().getInt(), reference.getGeneration().getInt());
	}

	public ReferenceKey(long objectNumber, long generation)
	{
		setObjectNumber(objectNumber);
		setGeneration(generation);
	}

	@Override
	public int hashCode()
	{
		// the sum is symmetric, so (5, 0) and (0, 5) share a hash; equals still tells them apart.
		return Int64Utils.hash(getObjectNumber()) + Int64Utils.hash(getGeneration());
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		if (TypeHelper.isInstance(obj, ReferenceKey.class))
		{
			ReferenceKey otherKey = TypeHelper.cast(obj, ReferenceKey.class);
			return (getObjectNumber() == otherKey.getObjectNumber()) && (getGeneration() == otherKey.getGeneration());
		}
		return false;
	}
}
