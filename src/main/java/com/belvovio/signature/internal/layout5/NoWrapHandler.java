/*
 * Styles preformatted text as a monospace block with white-space pre, switching to pre-wrap when a
 * wrap attribute is present, whatever its value.
 */
package com.belvovio.signature.internal.layout5;

final class NoWrapHandler extends AlignmentCssRule {
	@Override
	protected final void applyStyle(FlagsProvider flags, StyleCollection2 styles) {
		styles.setStyle(new NamedEntry("display", CssValue.block));
		styles.setStyle(new NamedEntry("font-family", new CssValueList(CssValue.monospace)));
		styles.setStyle(new NamedEntry("white-space", CssValue.pre));
		if (flags.getAttribute("wrap") != null)
			styles.setStyle(new NamedEntry("white-space", CssValue.preWrap));
	}
}
