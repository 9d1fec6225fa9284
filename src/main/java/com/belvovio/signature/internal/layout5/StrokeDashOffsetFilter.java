/*
 * Defines the stroke-dashoffset filter, defaulting to a zero length and accepting any of three
 * value types.
 */
package com.belvovio.signature.internal.layout5;

final class StrokeDashOffsetFilter extends AbstractValueFilter {
	StrokeDashOffsetFilter() {
		super("stroke-dashoffset", true, CssValue.zeroLength,
				PropertyConditions.anyOf(PropertyConditions.valueType3,
						PropertyConditions.valueType5,
						PropertyConditions.valueType4));
	}
}
