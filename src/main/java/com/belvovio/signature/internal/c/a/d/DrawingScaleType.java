package com.belvovio.signature.internal.c.a.d;

/**
 * Specifies the scale type for the drawing. Read-only.
 * 
 */
public class DrawingScaleType {
	/**
	 * Scale value. Read-only.
	 */
	private int value;

	public DrawingScaleType(int value) {
		this.value = value;
		// Whatever value is passed, the error part always starts as UNDEFINED with two empty
		// strings.
		this.ufe = new UnitFormulaErr(DrawingScaleTypeValue.UNDEFINED, "", "");
	}

	/**
	 * Util function
	 * 
	 * @return true - if the structure is undefined.
	 */
	boolean isUndefined() {
		// An UNDEFINED value with a non-default ufe still counts as defined.
		return (value == DrawingScaleTypeValue.UNDEFINED) && ufe.isDefault();
	}

	/**
	 * Scale value. Read-only.
	 */
	public int getValue() {
		return value;
	}

	public void setValue(int value) {

		this.value = value;
	}

	/**
	 * Specifies the scale type for the drawing. Read-only.
	 */
	private UnitFormulaErr ufe;

	public UnitFormulaErr getUfe() {
		return ufe;
	}

	@Override
	public boolean equals(Object value) {
		boolean result = false;
		if (value instanceof DrawingScaleType) {
			DrawingScaleType item = (DrawingScaleType) value;
			// Equal only when the raw value and the formula/error part both match.
			result = this.value == item.getValue() && this.ufe.equals(item.getUfe());
		}

		return result;
	}

	@Override
	public int hashCode() {
		return value;
	}
}
