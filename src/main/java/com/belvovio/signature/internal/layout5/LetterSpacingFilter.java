/*
 * Filter for the letter-spacing property with normal as its default, accepting normal or any
 * value.
 */
package com.belvovio.signature.internal.layout5;

final class LetterSpacingFilter extends AbstractValueFilter {
	LetterSpacingFilter() {
		super("letter-spacing", true, CssValue.normal, PropertyConditions.anyOf(PropertyConditions.single(CssValue.normal),
				PropertyConditions.ANY_VALUE));
	}
}
