/*
 * Groups three optional Triplet values. Equality compares each slot with ObjectUtils.safeEquals,
 * so two null slots count as equal and a null slot never matches a set one. Hashing uses 0 for a
 * null slot, which keeps it consistent with that equality.
 */
package com.belvovio.signature.internal.bitmap3;

public class TripleSet extends com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord
{
	private Triplet first;

	public final Triplet getFirst()
	{
		return first;
	}

	public final void setFirst(Triplet value)
	{
		first = value;
	}

	private Triplet second;

	public final Triplet getSecond()
	{
		return second;
	}

	public final void setSecond(Triplet value)
	{
		second = value;
	}

	private Triplet third;

	public final Triplet getThird()
	{
		return third;
	}

	public final void setThird(Triplet value)
	{
		third = value;
	}

	protected final boolean fieldsEqual(TripleSet obj)
	{
		// The slots are compared by position, so the same three Triplets in a different order are
		// not equal.
		return com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.safeEquals(this.first, obj.first) &&
			com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.safeEquals(this.second, obj.second) &&
			com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.safeEquals(this.third, obj.third);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.referenceEquals(null, obj))
		{
			return false;
		}
		if (com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}
		return com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.getType(obj) == com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.getType(this) && fieldsEqual((TripleSet) obj);
	}

	@Override
	public int hashCode()
	{
		// Mixes the slots in order with the multiplier 397, so swapping two different Triplets
		// usually changes the hash.
		int result = (this.first != null ? this.first.hashCode() : 0);
		result = (result * 397) ^ (this.second != null ? this.second.hashCode() : 0);
		result = (result * 397) ^ (this.third != null ? this.third.hashCode() : 0);
		return result;
	}
}
