/*
 * Maps the element to one declaration, font-weight bold, and reads no attributes.
 */
package com.belvovio.signature.internal.layout5;

final class BoldStyleHandler extends AlignmentCssRule {
	@Override
	protected final void applyStyle(FlagsProvider flags, StyleCollection2 styles) {
		styles.setStyle(new NamedEntry("font-weight", CssValue.bold));
	}
}
