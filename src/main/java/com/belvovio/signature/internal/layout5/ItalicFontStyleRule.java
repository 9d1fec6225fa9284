/*
 * Style rule that sets font-style to italic and ignores the element it is given.
 */
package com.belvovio.signature.internal.layout5;

final class ItalicFontStyleRule extends AlignmentCssRule {
	@Override
	protected final void applyStyle(FlagsProvider element, StyleCollection2 styles) {
		// Add italic style
		styles.setStyle(new NamedEntry("font-style", CssValue.italic));
	}
}
