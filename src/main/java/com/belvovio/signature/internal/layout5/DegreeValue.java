/*
 * An angle in degrees that writes itself as CSS text with a deg suffix and compares with other
 * values by number within a small tolerance.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class DegreeValue extends CssValue
{
	private double degrees;

	DegreeValue(double degrees)
	{
		super(10, degrees);
		this.degrees = degrees;
	}

	@Override
	final void appendCss(StringBuilder sb)
	{
		ObjectUtil.appendFormat(sb, "{0}deg", new Object[]{NumberParser.formatDouble(this.degrees)});
	}

	@Override
	protected final boolean valueEquals(CssValue other)
	{
		if (!(other instanceof DegreeValue))
			return false;

		DegreeValue that = (DegreeValue) other;
		// Any value that is not a DegreeValue is unequal; two angles are compared through
		// MathUtils.nearlyEquals with a 0.005 tolerance instead of ==.
		return MathUtils.nearlyEquals(this.degrees, that.degrees, 0.005);
	}

	@Override
	final double getDoubleValue()
	{
		return this.degrees;
	}
}
