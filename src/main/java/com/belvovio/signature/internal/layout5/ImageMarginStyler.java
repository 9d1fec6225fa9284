/*
 * Turns legacy image attributes into CSS styles: alignment, height and width through the base
 * class, then hspace and vspace as pairs of equal margins.
 */
package com.belvovio.signature.internal.layout5;

final class ImageMarginStyler extends AlignmentCssRule
{
	@Override
	protected final void applyStyle(FlagsProvider element, StyleCollection2 styles)
	{
		applyAlign(element, styles);
		applyHeight(element, styles);
		applyWidth(element, styles);

		// An attribute that does not parse as a number leaves the margins unset, and one value
		// fills both sides of its axis.
		CssValue hspace = CssValue.parseNumber(element.getAttribute("hspace"));
		if(hspace != null)
		{
			styles.setStyle(new NamedEntry("margin-left", hspace));
			styles.setStyle(new NamedEntry("margin-right", hspace));
		}

		CssValue vspace = CssValue.parseNumber(element.getAttribute("vspace"));
		if(vspace != null)
		{
			styles.setStyle(new NamedEntry("margin-top", vspace));
			styles.setStyle(new NamedEntry("margin-bottom", vspace));
		}
	}
}
