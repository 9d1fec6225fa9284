/*
 * Maps presentational frame attributes onto CSS styles. A frameborder of 0 or no removes all four
 * border styles, align becomes float or vertical-align, hspace and vspace become paired margins,
 * and height and width go through the inherited helpers.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class FrameStyleProcessor extends AlignmentCssRule
{
	private static final KeywordTable alignKeywords;

	static
	{
		alignKeywords = new KeywordTable("left", "right", "top", "baseline", "texttop", "center", "middle",
				"absmiddle", "abscenter", "bottom");
	}

	@Override
	protected final void applyStyle(FlagsProvider element, StyleCollection2 styles)
	{
		CssValue alignValue;
		String attr;
		// The attribute is normalized before comparison; any value other than 0 or no leaves the
		// borders untouched.
		if ("0".equals(attr = StringUtil.normalize(element.getAttributeValue("frameborder", ""))) || ("no".equals(attr)))
		{
			styles.setStyle(new NamedEntry("border-top-style", CssValue.none));
			styles.setStyle(new NamedEntry("border-right-style", CssValue.none));
			styles.setStyle(new NamedEntry("border-bottom-style", CssValue.none));
			styles.setStyle(new NamedEntry("border-left-style", CssValue.none));
		}
		// Cases are indexes into alignKeywords
		switch (alignKeywords.indexOf(StringUtil.normalize(element.getAttributeValue("align", ""))))
		{
		// Only left and right produce a float, and the other eight keywords set vertical-align;
		// only the ten keywords in the table can set either.
		case 0:
			styles.setStyle(new NamedEntry("float", CssValue.left));
			break;
		case 1:
			styles.setStyle(new NamedEntry("float", CssValue.right));
			break;
		case 2:
			styles.setStyle(new NamedEntry("vertical-align", CssValue.top));
			break;
		case 3:
			styles.setStyle(new NamedEntry("vertical-align", CssValue.baseline));
			break;
		case 4:
			styles.setStyle(new NamedEntry("vertical-align", CssValue.textTop));
			break;
		// center, middle, absmiddle and abscenter all map to the same middle value.
		case 5:
		case 6:
		case 7:
		case 8:
			styles.setStyle(new NamedEntry("vertical-align", CssValue.middle));
			break;
		case 9:
			styles.setStyle(new NamedEntry("vertical-align", CssValue.bottom));
			break;
		}
		applyHeight(element, styles);
		applyWidth(element, styles);
		// The same parsed number goes to both horizontal margins, and for vspace to both vertical
		// ones. When parsing yields null, those margins stay unset.
		if ((alignValue = CssValue.parseNumber(element.getAttribute("hspace"))) != null)
		{
			styles.setStyle(new NamedEntry("margin-left", alignValue));
			styles.setStyle(new NamedEntry("margin-right", alignValue));
		}
		if ((alignValue = CssValue.parseNumber(element.getAttribute("vspace"))) != null)
		{
			styles.setStyle(new NamedEntry("margin-top", alignValue));
			styles.setStyle(new NamedEntry("margin-bottom", alignValue));
		}
	}
}
