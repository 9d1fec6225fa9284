/*
 * Holds six int values with value equality. equals compares all six fields once both objects
 * report the same type, and hashCode mixes them in the same order with the multiply-by-397 and XOR
 * pattern.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.UInt16;

/**
 * Represents 6 integers.
 */
public class IntSextet extends EmfBrush {
	private int first;
	public final int getFirst() {
		return first;
	}
	public final void setFirst(int value) {
		first = value;
	}

	private int second;
	public final int getSecond() {
		return second;
	}
	public final void setSecond(int value) {
		second = value;
	}

	private int third;
	public final int getThird() {
		return third;
	}
	public final void setThird(int value) {
		third = value;
	}

	private int fourth;
	public final int getFourth() {
		return fourth;
	}
	public final void setFourth(int value) {
		fourth = value;
	}

	private int fifth;
	public final int getFifth() {
		return fifth;
	}
	public final void setFifth(int value) {
		fifth = value;
	}

	private int sixth;
	public final int getSixth() {
		return sixth;
	}
	public final void setSixth(int value) {
		sixth = value;
	}

	protected final boolean equalsSextet(IntSextet other) {
		return first == other.first && second == other.second && third == other.third
				&& fourth == other.fourth && fifth == other.fifth && sixth == other.sixth;
	}

	@Override
	public boolean equals(Object obj) {
		if (ObjectUtils.referenceEquals(null, obj))
			return false;

		if (ObjectUtils.referenceEquals(this, obj))
			return true;

		// Objects whose types differ, as reported by ObjectUtils.getType, are unequal before any
		// field is compared.
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
			return false;

		return equalsSextet((IntSextet) obj);
	}

	@Override
	public int hashCode() {
		int hashCode = first;
		hashCode = (hashCode * 397) ^ second;
		// From the third field on, each value passes through UInt16.validateUInt16 before mixing,
		// while first and second enter as they are. equals still compares all six raw ints.
		hashCode = (hashCode * 397) ^ UInt16.validateUInt16(third);
		hashCode = (hashCode * 397) ^ UInt16.validateUInt16(fourth);
		hashCode = (hashCode * 397) ^ UInt16.validateUInt16(fifth);
		hashCode = (hashCode * 397) ^ UInt16.validateUInt16(sixth);
		return hashCode;
	}
}
