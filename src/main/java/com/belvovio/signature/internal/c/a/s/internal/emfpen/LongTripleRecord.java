/*
 * Adds three long values to the MetaFile header fields and defines equality and hashing on those
 * three values alone.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class LongTripleRecord extends MetaFile {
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

	/**
	 * Only the three long fields are compared. The inherited MetaFile fields take no part here or
	 * in hashCode, so two records with different headers but the same triple are equal.
	 */
	protected final boolean equalsTriple(LongTripleRecord other) {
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

		return equalsTriple((LongTripleRecord) obj);
	}

	@Override
	public int hashCode() {
		// Each long contributes only its low 32 bits to the hash.
		int hashCode = (int) first;
		hashCode = (hashCode * 397) ^ (int) second;
		hashCode = (hashCode * 397) ^ (int) third;
		return hashCode;
	}
}
