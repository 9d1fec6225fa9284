package com.belvovio.signature.internal.layout5;

/**
 * Style attribute filter for the "font-style" property.
 */
final class FontStyleFilter extends AbstractValueFilter
{
	FontStyleFilter()
	{
		// Defaults to normal and accepts only normal, italic and oblique.
		super("font-style", true, CssValue.normal, PropertyConditions.ofValues(CssValue.normal, CssValue.italic, CssValue.oblique));
	}
}
