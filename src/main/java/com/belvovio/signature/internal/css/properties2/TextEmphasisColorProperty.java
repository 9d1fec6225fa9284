/*
 * Parses text-emphasis-color as a color, with currentColor as the default. At resolve time, an
 * unset or currentColor value is taken from another property of the same box instead of going
 * through the base color parser.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.css2.CssColorParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;

public class TextEmphasisColorProperty extends CssColorParser {
	@Override
	public String getName() {
		return "text-emphasis-color";
	}

	@Override
	public int getKind() {
		return 250;
	}

	@Override
	public boolean isTerminal() {
		return false;
	}

	@Override
	public CssValue getDefaultValue() {
		return CssValues.CURRENT_COLOR;
	}

	@Override
	public CssValue resolveOrDefault(CssBoxValue box, StyleResolver resolver, String name, CssScope scope, CssValue value, int findex) {
		// Unset or default: take the value resolved for property 72
		if (value == null || CssValues.CURRENT_COLOR == value) {
			// The comparison is by reference, so only the CURRENT_COLOR instance itself is
			// redirected. box and name are passed through, and the property index comes from
			// getPropertyIndex.
			return resolver.getValue(box, name, resolver.getPropertyIndex(72));
		}
		// Every other value, including an explicit color, goes to the base color parser.
		return super.resolveOrDefault(box, resolver, name, scope, value, findex);
	}

	public TextEmphasisColorProperty() {
	}

}
