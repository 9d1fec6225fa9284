/*
 * Defines the baseline-shift property filter with a zero-length default, accepting values that
 * meet the valueType3, valueType4 or valueType5 conditions, or the sub and superScript keywords.
 */
package com.belvovio.signature.internal.layout5;

final class BaselineShiftProperty extends AbstractValueFilter
{
	BaselineShiftProperty()
	{
		super(
			"baseline-shift",
			false,
			CssValue.zeroLength,
			PropertyConditions.anyOf(
				PropertyConditions.valueType3,
				PropertyConditions.valueType4,
				PropertyConditions.valueType5,
				PropertyConditions.ofValues(
					CssValue.sub,
					CssValue.superScript
				)
			)
		);
	}
}
