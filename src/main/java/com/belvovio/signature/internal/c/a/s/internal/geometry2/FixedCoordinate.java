/*
 * Holds one immutable double checked against ±51206400 at construction; copies go through the same
 * constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

/**
 * Wrapper for double value representing one fixed coordinate (range from -51206400 to 51206400)
 */
public class FixedCoordinate implements IGenericCloneable {
	private final double value;

	/**
	 * @param value
	 *            value between -51206400 and 51206400
	 */
	public FixedCoordinate(double value) {
		// Both limits are inclusive; a value outside them throws ArgumentOutOfRangeException
		// before the field is set.
		if (-51206400.0 > value || 51206400.0 < value)
			throw new ArgumentOutOfRangeException("value", "Value should be between -51206400 and 51206400.");

		this.value = value;
	}

	public double getValue() {
		return value;
	}

	/**
	 * The field is final, so copy yields an equal but separate wrapper.
	 */
	public FixedCoordinate copy() {
		return new FixedCoordinate(this.value);
	}

	@Override
	public Object cloneT() {
		return copy();
	}
}
