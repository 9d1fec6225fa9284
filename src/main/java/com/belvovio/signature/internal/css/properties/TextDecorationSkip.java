/*
 * Describes the text-decoration-skip property as an initial-keyword parser over a static table of
 * six keywords, which getLookup returns.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class TextDecorationSkip extends InitialKeywordParser
{

	@Override
	public String getName()
	{
		return "text-decoration-skip"; //$NON-NLS-1$
	}

	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.TEXT_DECORATION_SKIP;
	}

	/**
	 * Filled once at class load and shared by all instances. There is no convert override, so only
	 * one term is handled by the inherited conversion.
	 */
	private static StringMap<Element2> values = new StringMap<Element2>();
	static
	{
		values.put("none", StyleConstants.NONE_KEYWORD); //$NON-NLS-1$
		values.put("objects", StyleConstants.OBJECTS_KEYWORD); //$NON-NLS-1$
		values.put("spaces", StyleConstants.SPACES_KEYWORD); //$NON-NLS-1$
		values.put("ink", StyleConstants.INK_KEYWORD); //$NON-NLS-1$
		values.put("edges", StyleConstants.EDGES_KEYWORD); //$NON-NLS-1$
		values.put("box-decoration", StyleConstants.BOX_DECORATION_KEYWORD); //$NON-NLS-1$
	}

	@Override
	public StringMap<Element2> getLookup()
	{
		return values;
	}
}
