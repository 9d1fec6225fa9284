/*
 * Wraps a style value and, at construction, stores an int that TypeUtils.hashOf derives from the
 * value's measure(1) and 13.
 */
package com.belvovio.signature.internal.layout.core.model.css.units;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class Length2 extends ValueBase
{
	private final int value;

	private Length2(Element2 value)
	{
		super(value);
		// Calls asGraphic, so the constructor throws ClassCastException unless the value is a
		// CssNumeric.
		this.value = TypeUtils.hashOf(asGraphic().measure((short) 1), 13);
	}

	public static Length2 create(Element2 value)
	{
		return new Length2(value);
	}
}
