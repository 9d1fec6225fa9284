/*
 * Supplies a CSS rule that always writes font-style italic, ignoring the flags provider.
 */
package com.belvovio.signature.internal.layout5;

final class FontStyleRule extends AlignmentCssRule
{
	@Override
	protected final void applyStyle(FlagsProvider provider, StyleCollection2 collection)
	{
		collection.setStyle(new NamedEntry("font-style", CssValue.italic));
	}
}
