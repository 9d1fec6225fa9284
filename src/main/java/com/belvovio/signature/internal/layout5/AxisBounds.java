package com.belvovio.signature.internal.layout5;

/// <summary>
///     Represents parameters of chart axis.
/// </summary>
final class AxisBounds implements Cloneable {
	/**
	 Gets or sets a position value.

	 @return A value of the position.
	 */
	private double value;

	final double getValue() {
		return this.value;
	}

	final void setValue(double value) {
		this.value = value;
	}

	/**
	 Gets or sets a minimum value.

	 @return A minimum value.
	 */
	private double minimum;

	final double getMinimum() {
		return this.minimum;
	}

	final void setMinimum(double value) {
		this.minimum = value;
	}

	/**
	 Gets or sets a maximum value.

	 @return A maximum value.
	 */
	private double maximum;

	final double getMaximum() {
		return this.maximum;
	}

	final void setMaximum(double value) {
		this.maximum = value;
	}

	/**
	 Gets or sets an axis format used.

	 @return The format.
	 */
	private ElementKey format;

	final ElementKey getFormat() {
		return this.format;
	}

	final void setFormat(ElementKey value) {
		this.format = value;
	}

	/** Initializes a new instance of the {@link AxisBounds} class. */
	AxisBounds() {
		// NaN marks an unset value or minimum, so test it with Double.isNaN, since NaN never
		// equals itself. The maximum starts at Double.MAX_VALUE instead.
		this.value = Double.NaN;
		this.minimum = Double.NaN;
		this.maximum = Double.MAX_VALUE;
		this.format = new ElementKey();
	}

	/**
	 Creates a shallow copy of this instance.

	 @return A shallow copy of this instance.
	 */
	final AxisBounds copy() {
		// This makes a shallow copy that shares the ElementKey. Changes made to that key through
		// the copy also reach the original, unless setFormat gives the copy a new key.
		return (AxisBounds) this.memberwiseClone();
	}

	private Object memberwiseClone() {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
