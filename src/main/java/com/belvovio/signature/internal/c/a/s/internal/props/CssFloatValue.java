/*
 * CSS value that holds one float under a unit type chosen by the caller. The value is set once in
 * the constructor and returned by getFloatValue. toString renders it through
 * SingleUtils.toInvariantString.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

public class CssFloatValue extends AbstractCssUnit {
	public CssFloatValue(short type, float value, CssValue container) {
		super(type, container);
		this.value = value;
	}

	private float value;

	@Override
	public float getFloatValue() {
		return value;
	}

	@Override
	public String toString() {
		return com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils
				.toInvariantString(getFloatValue());
	}
}
