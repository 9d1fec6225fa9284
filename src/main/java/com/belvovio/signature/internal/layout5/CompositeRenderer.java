/*
 * Applies a style by setting height first and then width, from the same specification onto the
 * same stylesheet.
 */
package com.belvovio.signature.internal.layout5;

final class CompositeRenderer extends AlignmentCssRule
{
	@Override
	protected final void applyStyle(FlagsProvider specification, StyleCollection2 stylesheet)
	{
		applyHeight(specification, stylesheet);
		applyWidth(specification, stylesheet);
	}
}
