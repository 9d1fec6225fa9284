/*
 * Holds three int values and defines value equality and hashing over them. Two Triplets are equal
 * only when ObjectUtils reports the same type for both and all three ints match in order.
 */
package com.belvovio.signature.internal.bitmap3;

public class Triplet extends com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord
{
	private int first;

	public final int getFirst()
	{
		return first;
	}

	public final void setFirst(int first)
	{
		this.first = first;
	}

	private int second;

	public final int getSecond()
	{
		return second;
	}

	public final void setSecond(int second)
	{
		this.second = second;
	}

	private int third;

	public final int getThird()
	{
		return third;
	}

	public final void setThird(int third)
	{
		this.third = third;
	}

	protected final boolean fieldsEqual(Triplet obj)
	{
		// Order matters: (1, 2, 3) and (3, 2, 1) are not equal.
		return this.first == obj.first && this.second == obj.second && this.third == obj.third;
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
		return com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.getType(obj) == com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.getType(this) && fieldsEqual((Triplet) obj);
	}

	@Override
	public int hashCode()
	{
		// Folds the values as ((first * 397) ^ second) * 397 ^ third. For (1, 2, 3): 397 ^ 2 =
		// 399, then 399 * 397 = 158403, and 158403 ^ 3 = 158400.
		int result = this.first;
		result = (result * 397) ^ this.second;
		result = (result * 397) ^ this.third;
		return result;
	}
}
