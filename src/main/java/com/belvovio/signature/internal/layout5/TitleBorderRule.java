/*
 * Whenever the element has a title attribute, adds a shared dotted bottom border of width 1.0,
 * unit code 6; otherwise styles stay untouched.
 */
package com.belvovio.signature.internal.layout5;

final class TitleBorderRule extends AlignmentCssRule {
	private static CssStyle borderRule = new CssStyle(new NamedEntry("border-bottom-style", CssValue.dotted),
			new NamedEntry("border-bottom-width", new UnitValue(1.0, 6)));

	@Override
	protected final void applyStyle(FlagsProvider flags, StyleCollection2 styles) {
		if (flags.getAttribute("title") != null)
			styles.setAll(borderRule);
	}
}
