/*
 * Describes the target-new property as an initial-keyword parser over a static table of three
 * keywords: window, tab and none.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class TargetNew extends InitialKeywordParser
{

	@Override
	public String getName()
	{
		return "target-new"; //$NON-NLS-1$
	}

	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.TARGET_NEW;
	}

	/**
	 * Shared and filled once at class load. Target2 reads the table of the rule under TARGET_NEW
	 * to route shorthand words to target-new.
	 */
	private static StringMap<Element2> values = new StringMap<Element2>();
	static
	{
		values.put("window", StyleConstants.WINDOW_KEYWORD); //$NON-NLS-1$
		values.put("tab", StyleConstants.TAB_KEYWORD); //$NON-NLS-1$
		values.put("none", StyleConstants.NONE_KEYWORD); //$NON-NLS-1$
	}

	@Override
	public StringMap<Element2> getLookup()
	{
		return values;
	}
}
