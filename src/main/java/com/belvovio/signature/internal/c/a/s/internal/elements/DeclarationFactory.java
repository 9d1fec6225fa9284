/*
 * Creates a StyleResolver for a style node and text provider and returns it as a CssParserFactory.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleNode;

public class DeclarationFactory
{
	public final CssParserFactory createBlock(final StyleNode element, final CssTextProvider config)
	{
		return new StyleResolver(element, config);
	}
}
