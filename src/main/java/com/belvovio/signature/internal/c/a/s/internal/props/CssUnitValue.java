/*
 * Number paired with a unit name, always given unit type 42; getFloatValue returns the number.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

public class CssUnitValue extends AbstractCssUnit {
	public CssUnitValue(CssValue container, float number, String unitName) {
		super((short) 42, container);
		this.number = number;
		this.unit = unitName;
	}

	private float number;
	private String unit;

	@Override
	public float getFloatValue() {
		return number;
	}

}
