/*
 * Adds nothing in the main style pass, and in the additional pass sets font-family to a one-item
 * list holding sans-serif.
 */
package com.belvovio.signature.internal.layout5;

final class FontFamilyStyle extends AlignmentCssRule
{
	// Methods
	@Override
	protected final void  applyStyle(FlagsProvider tabAlignmentMode, StyleCollection2 parts)
	{
	}

	@Override
	protected final void  applyAdditional(FlagsProvider tabAlignmentMode, StyleCollection2 parts)
	{
		parts.setStyle(new NamedEntry("font-family", new CssValueList(new CssClassSelector("sans-serif"))));
	}
}
