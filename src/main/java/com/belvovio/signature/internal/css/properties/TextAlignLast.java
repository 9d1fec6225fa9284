/*
 * Describes the text-align-last property as an initial-keyword parser over a static table of seven
 * keywords. There is no convert override, so results are returned exactly as the base parser
 * produces them.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class TextAlignLast extends InitialKeywordParser
{

	@Override
	public String getName()
	{
		return "text-align-last"; //$NON-NLS-1$
	}

	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.TEXT_ALIGN_LAST;
	}

	private static StringMap<Element2> values = new StringMap<Element2>();
	static
	{
		// auto, start and end are accepted here but are absent from the text-align table. Unlike
		// TextAlign, no default replaces the initial keyword.
		values.put("auto", StyleConstants.AUTO_KEYWORD); //$NON-NLS-1$
		values.put("start", StyleConstants.START_KEYWORD); //$NON-NLS-1$
		values.put("end", StyleConstants.END_KEYWORD); //$NON-NLS-1$
		values.put("left", StyleConstants.LEFT_KEYWORD); //$NON-NLS-1$
		values.put("right", StyleConstants.RIGHT_KEYWORD); //$NON-NLS-1$
		values.put("center", StyleConstants.CENTER_KEYWORD); //$NON-NLS-1$
		values.put("justify", StyleConstants.JUSTIFY_KEYWORD); //$NON-NLS-1$
	}

	@Override
	public StringMap<Element2> getLookup()
	{
		return values;
	}
}
