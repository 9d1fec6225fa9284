/*
 * Turns an element's align attribute into table-caption CSS, with centered text and a caption side
 * chosen from the attribute.
 */
package com.belvovio.signature.internal.layout5;

final class CaptionSideRule extends AlignmentCssRule {
	private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable alignValues = new com.belvovio.signature.internal.document.layout.internal.KeywordTable(
			"top", "left", "right", "bottom");

	@Override
	protected final void applyStyle(FlagsProvider element, StyleCollection2 styles) {
		styles.setStyle(new NamedEntry("display", CssValue.tableCaption));
		styles.setStyle(new NamedEntry("text-align", CssValue.center));
		// The attribute, empty when absent, is normalized and looked up in alignValues: top, left
		// and right (indexes 0 to 2) give caption-side top, bottom gives bottom, and any other
		// result sets no caption-side.
		switch (alignValues.indexOf(
				com.belvovio.signature.internal.document.layout.internal.StringUtil.normalize(element.getAttributeValue("align", "")))) {
		case 0:
		case 1:
		case 2:
			styles.setStyle(new NamedEntry("caption-side", CssValue.top));
			break;
		case 3:
			styles.setStyle(new NamedEntry("caption-side", CssValue.bottom));
			break;
		}
	}
}
