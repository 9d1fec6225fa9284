/*
 * Declares the text-decoration-color property by its name and key; all value parsing comes from
 * the inherited color parser.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.CssColorParser;
import com.belvovio.signature.internal.css.CssPropertyName;

public class TextDecorationColor extends CssColorParser
{
	@Override
	public String getName()
	{
		return "text-decoration-color"; //$NON-NLS-1$
	}

	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.TEXT_DECORATION_COLOR;
	}
}
