/*
 * Style rule that sets unicode-bidi to the bidi-override value for any element.
 */
package com.belvovio.signature.internal.layout5;

final class UnicodeBidiStyleRule extends AlignmentCssRule
{
	/**
	 {@inheritDoc}
	*/
	@Override
	protected final void applyStyle(FlagsProvider element, StyleCollection2 styles)
	{
		styles.setStyle(new NamedEntry("unicode-bidi", CssValue.bidiOverride));
	}
}
