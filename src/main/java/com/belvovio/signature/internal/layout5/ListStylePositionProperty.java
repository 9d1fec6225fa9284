/*
 * Describes list-style-position, which defaults to outside and accepts only the values inside or
 * outside.
 */
package com.belvovio.signature.internal.layout5;

final class ListStylePositionProperty extends AbstractValueFilter {
	ListStylePositionProperty() {
		super("list-style-position", true, CssValue.outside,
				PropertyConditions.ofValues(CssValue.inside, CssValue.outside));
	}
}
