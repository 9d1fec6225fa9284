/*
 * Wraps a fixed double as a cell text source that yields a numeric CellValue or its formatted
 * text.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;

class NumberValue implements TextProvider
{
	private final double value;

	public final double getValue()
	{
		return value;
	}

	public NumberValue(double value)
	{
		this.value = value;
	}

	@Override
	public final CellValue createFrame(ObjectHolder context)
	{
		return new CellValue(getValue());
	}

	@Override
	public final String getText(CellAddress cellAddress)
	{
		// The cell address is ignored, so every cell gets the same text.
		return toString();
	}

	@Override
	public String toString()
	{
		// Invariant-culture formatting keeps the text independent of the current locale.
		return DoubleUtils.format(getValue(), CultureInfo2.getInvariantCulture());
	}
}
