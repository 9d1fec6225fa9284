/*
 * Describes the target-name property: its name, its property key, and a static table of five
 * keywords that getLookup returns for a named-reference converter.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.NamedReferenceConverter;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class TargetName extends NamedReferenceConverter
{
	@Override
	public String getName()
	{
		return "target-name"; //$NON-NLS-1$
	}

	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.TARGET_NAME;
	}

	/**
	 * Filled once at class load and shared. Target2 classifies shorthand terms by looking words up
	 * in the rule registered under TARGET_NAME, so words added here change which terms that
	 * shorthand routes to target-name.
	 */
	private static StringMap<Element2> values = new StringMap<Element2>();
	static
	{
		values.put("current", StyleConstants.CURRENT_KEYWORD); //$NON-NLS-1$
		values.put("root", StyleConstants.ROOT_KEYWORD); //$NON-NLS-1$
		values.put("parent", StyleConstants.PARENT_KEYWORD); //$NON-NLS-1$
		values.put("new", StyleConstants.NEW_KEYWORD); //$NON-NLS-1$
		values.put("modal", StyleConstants.MODAL_KEYWORD); //$NON-NLS-1$
	}

	@Override
	public StringMap<Element2> getLookup()
	{
		return values;
	}
}
