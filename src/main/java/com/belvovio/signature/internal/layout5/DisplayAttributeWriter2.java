/*
 * Sets display to block on the writer whatever the given attributes hold.
 */
package com.belvovio.signature.internal.layout5;

final class DisplayAttributeWriter2 extends AlignmentCssRule
{
	@Override
	protected final void applyStyle(FlagsProvider attributes, StyleCollection2 writer)
	{
		writer.setStyle(new NamedEntry("display", CssValue.block));
	}
}
