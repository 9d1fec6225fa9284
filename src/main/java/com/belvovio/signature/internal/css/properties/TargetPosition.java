/*
 * Describes the target-position property as an initial-keyword parser over a static table of four
 * keywords, which getLookup returns.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class TargetPosition extends InitialKeywordParser
{
	@Override
	public String getName()
	{
		return "target-position"; //$NON-NLS-1$
	}

	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.TARGET_POSITION;
	}

	/**
	 * Shared and filled once at class load. Target2 consults the rule under TARGET_POSITION to
	 * route shorthand words here.
	 */
	private static StringMap<Element2> values = new StringMap<Element2>();
	static
	{
		values.put("above", StyleConstants.ABOVE_KEYWORD); //$NON-NLS-1$
		// "behind" is also in the azimuth table; the two maps are separate and both point to the
		// same BEHIND_KEYWORD constant.
		values.put("behind", StyleConstants.BEHIND_KEYWORD); //$NON-NLS-1$
		values.put("front", StyleConstants.FRONT_KEYWORD); //$NON-NLS-1$
		values.put("back", StyleConstants.BACK_KEYWORD); //$NON-NLS-1$
	}

	@Override
	public StringMap<Element2> getLookup()
	{
		return values;
	}
}
