/*
 * Turns legacy body attributes into CSS declarations. It sets block display and a background image
 * from the background attribute, then fills the four margins from paired attributes. Next it
 * applies whatever applyElementStyles adds, and last a color parsed from the text attribute.
 */
package com.belvovio.signature.internal.layout5;

final class BodyStyleHandler extends AlignmentCssRule {
	@Override
	protected final void applyStyle(FlagsProvider flags, StyleCollection2 styles) {
		styles.setStyle(new NamedEntry("display", CssValue.block));
		addBackground(flags, styles);
		CssValue value;
		// Each side checks the shared attribute first, so marginheight wins over topmargin and
		// bottommargin, and marginwidth over rightmargin and leftmargin; marginheight=10 with
		// topmargin=20 gives margin-top 10.
		if ((value = findFirstAttribute(flags, new String[] { "marginheight", "topmargin" })) != null)
			styles.setStyle(new NamedEntry("margin-top", value));
		if ((value = findFirstAttribute(flags, new String[] { "marginwidth", "rightmargin" })) != null)
			styles.setStyle(new NamedEntry("margin-right", value));
		if ((value = findFirstAttribute(flags, new String[] { "marginheight", "bottommargin" })) != null)
			styles.setStyle(new NamedEntry("margin-bottom", value));
		if ((value = findFirstAttribute(flags, new String[] { "marginwidth", "leftmargin" })) != null)
			styles.setStyle(new NamedEntry("margin-left", value));
		// The cast throws ClassCastException unless flags is an XmlElementNode; the text color is
		// set after this call.
		applyElementStyles((XmlElementNode) flags, styles);
		if ((value = CssValue.parseColor(flags.getAttribute("text"))) != null)
			styles.setStyle(new NamedEntry("color", value));
	}

	private static CssValue findFirstAttribute(FlagsProvider flags, String[] names) {
		CssValue result = null;
		String[] array = names;
		int i = 0;
		// Only the first two names are read, and the first one present ends the search whatever
		// parseInteger returns for it, so the second name is never a fallback for an unparsable
		// first.
		while (i < 2) {
			String val;
			if ((val = flags.getAttribute(array[i])) != null) {
				result = CssValue.parseInteger(val);
				break;
			} else {
				i++;
			}
		}
		return result;
	}

	private static void addBackground(FlagsProvider flags, StyleCollection2 styles) {
		String value;
		// The attribute text is wrapped as a UrlValue unchanged; with no attribute no
		// background-image is set.
		if ((value = flags.getAttribute("background")) != null) {
			UrlValue url = new UrlValue(value);
			styles.setStyle(new NamedEntry("background-image", url));
		}
	}
}
