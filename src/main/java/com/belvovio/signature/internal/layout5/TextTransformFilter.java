/*
 * Filter for the text-transform property with none as default, limited to capitalize, uppercase,
 * lowercase or none.
 */
package com.belvovio.signature.internal.layout5;

final class TextTransformFilter extends AbstractValueFilter {
	TextTransformFilter() {
		super("text-transform", true, CssValue.none, PropertyConditions.ofValues(CssValue.capitalize, CssValue.uppercase,
				CssValue.lowercase, CssValue.none));
	}
}
