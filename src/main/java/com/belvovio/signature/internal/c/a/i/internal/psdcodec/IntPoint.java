/*
 * Mutable integer pair with value equality, copy and clone support. When the class loads, it
 * registers with TypeHelper a factory that builds a zero point.
 */
package com.belvovio.signature.internal.c.a.i.internal.psdcodec;

import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.ObjectCreator;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class IntPoint extends CloneableBase {

	static {
		// The anonymous factory lets TypeHelper create instances through create, which returns a
		// new (0, 0) point.
		TypeHelper.register(IntPoint.class, new ObjectCreator() {
			public IntPoint newInstance() {
				return new IntPoint();
			}

			@Override
			public Object create() {
				return newInstance();
			}
		});
	}

	int horizontal;
	int vertical;

	public IntPoint() {
	}

	public IntPoint(int x, int y) {
		this();
		this.horizontal = x;
		this.vertical = y;
	}

	public static IntPoint empty() {
		IntPoint point = new IntPoint();
		point.horizontal = 0;
		point.vertical = 0;
		return point;
	}

	void reset() {
		horizontal = 0;
		vertical = 0;
	}

	@Override
	public boolean equals(Object obj) {
		// Null fails the instanceof test and returns false.
		if (!(obj instanceof IntPoint)) {
			return false;
		}

		return isEqualTo((IntPoint) obj);
	}

	@Override
	public int hashCode() {
		// Multiplying horizontal by 397 before the XOR makes swapped coordinates hash apart: (1,
		// 2) gives 397 ^ 2 = 399, while (2, 1) gives 794 ^ 1 = 795.
		return horizontal * 397 ^ vertical;
	}

	/**
	 * other must not be null.
	 */
	public boolean isEqualTo(IntPoint other) {
		return horizontal == other.horizontal && vertical == other.vertical;
	}

	/**
	 * point1 must not be null; areNotEqual and valuesEqual share that precondition.
	 */
	public static boolean areEqual(IntPoint point1, IntPoint point2) {
		return point1.equals(point2);
	}

	public static boolean areNotEqual(IntPoint point1, IntPoint point2) {
		return !point1.equals(point2);
	}

	public void copyTo(IntPoint intPoint) {
		intPoint.horizontal = horizontal;
		intPoint.vertical = vertical;
	}

	public IntPoint copy() {
		IntPoint p = new IntPoint();
		this.copyTo(p);
		return p;
	}

	public static boolean valuesEqual(IntPoint point1, IntPoint point2) {
		return point1.equals(point2);
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object obj) {
		this.copyTo((IntPoint) obj);
	}
}
