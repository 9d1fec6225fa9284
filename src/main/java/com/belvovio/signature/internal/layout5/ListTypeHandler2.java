/*
 * Maps a list element to a block with 36-unit start padding and a list-style-type chosen from its
 * type attribute.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class ListTypeHandler2 extends AlignmentCssRule {
	/**
	 * Positions 0 to 4 select decimal, lower-alpha, upper-alpha, lower-roman and upper-roman in
	 * the switch below, so the order must stay.
	 */
	private static final KeywordTable listTypeMatcher = new KeywordTable("1", "a", "A", "i", "I");

	@Override
	protected final void applyStyle(FlagsProvider flags, StyleCollection2 styles) {
		styles.setStyle(new NamedEntry("display", CssValue.block));
		styles.setStyle(new NamedEntry("list-style-type", CssValue.decimal));
		styles.setStyle(new NamedEntry("-aw-padding-start", new UnitValue(36.0, 4)));
		// Decimal was already set as the default, so any index outside 0 to 4 leaves it in place.
		switch (listTypeMatcher.indexOf(flags.getAttribute("type"))) {
		case 0:
			styles.setStyle(new NamedEntry("list-style-type", CssValue.decimal));
			break;
		case 1:
			styles.setStyle(new NamedEntry("list-style-type", CssValue.lowerAlpha));
			break;
		case 2:
			styles.setStyle(new NamedEntry("list-style-type", CssValue.upperAlpha));
			break;
		case 3:
			styles.setStyle(new NamedEntry("list-style-type", CssValue.lowerRoman));
			break;
		case 4:
			styles.setStyle(new NamedEntry("list-style-type", CssValue.upperRoman));
			break;
		}
	}
}
