/*
 * Declares the "visibility" property, with a default of visible and allowed values visible, hidden
 * and collapse.
 */
package com.belvovio.signature.internal.document.layout.words;

final class VisibilityProperty extends AbstractValueFilter {
	VisibilityProperty() {
		super("visibility", true, CssValue.visible, PropertyConditions.ofValues(CssValue.visible, CssValue.hidden,
				CssValue.collapse));
	}
}
