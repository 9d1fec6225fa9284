/*
 * Value object of sixteen package-visible int components that supports copying, value equality and
 * hashing. copy creates a fresh instance and fills it through copyTo. Clone and CloneTo route the
 * CloneableBase contract to those same two methods. equals compares all sixteen fields through
 * hasSameValues.
 */
package com.belvovio.signature.internal.c.a.i.internal.psdcodec;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class FrameSettings extends CloneableBase {
	/**
	 * Overwrites every component of the target, which must not be null.
	 */
	public void copyTo(FrameSettings frameSettings) {
		frameSettings.component1 = component1;
		frameSettings.component2 = component2;
		frameSettings.component3 = component3;
		frameSettings.component4 = component4;
		frameSettings.component5 = component5;
		frameSettings.component6 = component6;
		frameSettings.component7 = component7;
		frameSettings.component8 = component8;
		frameSettings.component9 = component9;
		frameSettings.component10 = component10;
		frameSettings.component11 = component11;
		frameSettings.component12 = component12;
		frameSettings.component13 = component13;
		frameSettings.component14 = component14;
		frameSettings.component15 = component15;
		frameSettings.component16 = component16;
	}

	public FrameSettings copy() {
		FrameSettings fs = new FrameSettings();
		copyTo(fs);

		return fs;
	}

	private boolean hasSameValues(FrameSettings other) {
		return other.component1 == component1 && other.component2 == component2 && other.component3 == component3
				&& other.component4 == component4 && other.component5 == component5 && other.component6 == component6
				&& other.component7 == component7 && other.component8 == component8 && other.component9 == component9
				&& other.component10 == component10 && other.component11 == component11
				&& other.component12 == component12 && other.component13 == component13
				&& other.component14 == component14 && other.component15 == component15
				&& other.component16 == component16;
	}

	@Override
	public int hashCode() {
		// XOR of all components keeps equal objects at equal hashes, but equal values cancel out
		// and swapping values between fields goes unnoticed: components 1 and 2 both 5, with the
		// rest zero, hash to 0.
		return component1 ^ component2 ^ component3 ^ component4 ^ component5 ^ component6 ^ component7 ^ component8
				^ component9 ^ component10 ^ component11 ^ component12 ^ component13 ^ component14 ^ component15
				^ component16;
	}

	int component1;
	int component2;
	int component3;
	int component4;
	int component5;
	int component6;
	int component7;
	int component8;
	int component9;
	int component10;
	int component11;
	int component12;
	int component13;
	int component14;
	int component15;
	int component16;

	@Override
	public boolean equals(Object other) {
		// A null argument returns false before the reference check. A subclass instance still
		// passes the instanceof test and is compared by field values.
		if (TypeUtils.referenceEquals(null, other))
			return false;
		if (TypeUtils.referenceEquals(this, other))
			return true;

		if (!(other instanceof FrameSettings))
			return false;
		else {
			return hasSameValues((FrameSettings) other);
		}
	}

	public static boolean areEqual(FrameSettings v1, FrameSettings v2) {
		// Delegates to v1.equals, so v1 must not be null; a null v2 gives false.
		return v1.equals(v2);
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object value) {
		// The cast throws ClassCastException when value is not a FrameSettings.
		copyTo((FrameSettings) value);
	}
}
