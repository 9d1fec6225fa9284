package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.metrics.LengthRequest;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Represents length.
 * 
 */
public class Length2 extends AbstractValue {

	/**
	 * Zero length value.
	 * 
	 */
	public final static Length2 ZERO = new Length2(0.0d, "mpt", 1.0f);

	/**
	 * Length value.
	 * 
	 */
	private final int value;

	/**
	 * Initializes a new instance of the Length2 class.
	 * 
	 * @param value
	 *            Length value.
	 * @param unit
	 *            Type of units.
	 * @param scale
	 *            Scale value.
	 */
	private Length2(double value, String unit, float scale) {
		// The stored value is always in millipoints.
		this.value = computeValue(value, unit, scale);
	}

	/**
	 * Creates Length instance.
	 * 
	 * @param value
	 *            Distance value.
	 * @param unit
	 *            Type of units.
	 * @param scale
	 *            Scale value.
	 * @return Length instance.
	 */
	public static Length2 create(double value, String unit, float scale) {
		Length2 rc;
		// Any zero returns the shared ZERO instance, whatever the unit.
		if (value == 0d) {
			rc = ZERO;
		} else {
			rc = new Length2(value, unit, scale);
		}
		return rc;
	}

	/**
	 * Creates Length instance.
	 * 
	 * @param value
	 *            Distance value.
	 * @param unit
	 *            Type of units.
	 * @return Length instance.
	 */
	public static Length2 create(double value, String unit) {
		return Length2.create(value, unit, 1.0f);
	}

	/**
	 * Creates Length instance.
	 * 
	 * @param value
	 *            Distance value.
	 * @return Length instance.
	 */
	public static Length2 create(double value) {
		return Length2.create(value, "mpt", 1.0f);
	}

	/**
	 * Computes value.
	 * 
	 * @param value
	 *            Distance value.
	 * @param unit
	 *            Type of units.
	 * @param scale
	 *            Scale value.
	 * @return Converted value
	 */
	private static int computeValue(double value, String unit, float scale) {
		double result = value;
		if (StringHelper.equals(unit, "px")) {
			// For px, scale is the size of one pixel in points. For example, 10px at scale 0.75
			// gives 7500.
			result *= scale * 1000.0f;
		} else if (StringHelper.equals("in", unit)) {
			// One inch is 72pt, so 1in gives 72000.
			result *= 72000.0d;
		} else if (StringHelper.equals("cm", unit)) {
			// This is 72/2.54 points per centimetre, so 2.54cm gives 72000.
			result *= 28346.4567d;
		} else if (StringHelper.equals("mm", unit)) {
			result *= 2834.64567d;
		} else if (StringHelper.equals("pt", unit)) {
			result *= 1000.0d;
		} else if (StringHelper.equals("pc", unit)) {
			// One pica is 12pt, which is 12000 millipoints.
			result *= 12000.0d;
		} else if (StringHelper.equals("mpt", unit)) {
			;
		} else {
			// An unrecognised unit yields 0, but it still creates a new instance. That instance
			// equals ZERO because equality compares only the value.
			result = 0.0d;
		}
		return TypeHelper.convert(Double.valueOf(result), 14);
	}

	/** {@inheritDoc} */
	@Override
	public int getSize() {
		return this.value;
	}

	/** {@inheritDoc} */
	@Override
	public int getWidth(LengthRequest parent) {
		return this.value;
	}

	/** {@inheritDoc} */
	@Override
	public double getNumber() {
		return this.value;
	}

	/** {@inheritDoc} */
	@Override
	public double getNumberFor(LengthRequest parent) {
		return this.value;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isSimple() {
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		// For example, 72000 is printed as "72000mpt".
		return StringHelper.concat(new String[] {
				(Int32Helper.format(this.value)),"mpt" });
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		Length2 val = TypeHelper.cast(obj, Length2.class);
		// Equality and the hash both use only the millipoint value.
		return val != null && val.value == this.value;
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		return this.value;
	}
}
