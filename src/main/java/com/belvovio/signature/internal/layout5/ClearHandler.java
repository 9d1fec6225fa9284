/*
 * Translates an element's clear attribute into a CSS clear style: left and right carry over, while
 * all and both both become clear: both.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ClearHandler extends AlignmentCssRule
{
	private static final KeywordTable clearValues = new KeywordTable(
			"left",
			"right",
			"all",
			"both");

	@Override
	protected final void applyStyle(FlagsProvider element, StyleCollection2 style)
	{
		// Lower-casing first makes the match case-insensitive; a missing attribute is read as an
		// empty string, and any index outside 0 to 3 sets no style.
		switch (clearValues.indexOf(StringUtil.toLowerInvariant(element.getAttributeValue("clear", ""))))
		{
			case 0: // Left
				style.setStyle(new NamedEntry("clear", CssValue.left));
				break;
			case 1: // Right
				style.setStyle(new NamedEntry("clear", CssValue.right));
				break;
			case 2: // All
			case 3: // Both
				style.setStyle(new NamedEntry("clear", CssValue.both));
				break;
		}
	}
}
