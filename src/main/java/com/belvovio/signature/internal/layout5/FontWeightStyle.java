/*
 * Applies a style rule that sets font-weight to bold, whatever the flags say.
 */
package com.belvovio.signature.internal.layout5;

final class FontWeightStyle extends AlignmentCssRule {
	@Override
	protected final void applyStyle(FlagsProvider flagSource, StyleCollection2 properties) {
		properties.setStyle(new NamedEntry("font-weight", CssValue.bold));
	}
}
