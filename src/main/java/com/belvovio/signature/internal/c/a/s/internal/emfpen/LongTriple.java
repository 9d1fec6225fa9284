/*
 * Holds three long values with value equality. equals compares all three after checking that both
 * objects report the same type, and hashCode mixes them with the multiply-by-397 and XOR pattern.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * Represents 3 longs.
 */
public class LongTriple extends EmfBrush {
	private long first;
	public final long getFirst() {
		return first;
	}
	public final void setFirst(long value) {
		first = value;
	}

	private long second;
	public final long getSecond() {
		return second;
	}
	public final void setSecond(long value) {
		second = value;
	}

	private long third;
	public final long getThird() {
		return third;
	}
	public final void setThird(long value) {
		third = value;
	}

	protected final boolean equalsTriple(LongTriple other) {
		return first == other.first && second == other.second && third == other.third;
	}

	@Override
	public boolean equals(Object obj) {
		if (ObjectUtils.referenceEquals(null, obj))
			return false;

		if (ObjectUtils.referenceEquals(this, obj))
			return true;

		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
			return false;

		return equalsTriple((LongTriple) obj);
	}

	@Override
	public int hashCode() {
		// Each long is cast to int, keeping only its low 32 bits, so 5 and 0x100000005 hash alike
		// while equals still tells them apart.
		int hashCode = (int) first;
		hashCode = (hashCode * 397) ^ (int) second;
		hashCode = (hashCode * 397) ^ (int) third;
		return hashCode;
	}
}
