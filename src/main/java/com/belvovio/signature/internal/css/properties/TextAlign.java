/*
 * Converts text-align keywords through the inherited initial-keyword parsing and replaces the
 * initial keyword with a left-alignment default. The static table, returned by getLookup, supplies
 * five spellings for four distinct values.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class TextAlign extends InitialKeywordParser
{
	@Override
	public String getName()
	{
		return "text-align"; //$NON-NLS-1$
	}

	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.TEXT_ALIGN;
	}

	private static StringMap<Element2> values = new StringMap<Element2>();
	static
	{
		values.put("left", StyleConstants.LEFT_KEYWORD); //$NON-NLS-1$
		values.put("right", StyleConstants.RIGHT_KEYWORD); //$NON-NLS-1$
		values.put("center", StyleConstants.CENTER_KEYWORD); //$NON-NLS-1$
		values.put("justify", StyleConstants.JUSTIFY_KEYWORD); //$NON-NLS-1$
		// "middle" is an alias: it maps to the same constant as "center", so both spellings
		// convert to an identical element.
		values.put("middle", StyleConstants.CENTER_KEYWORD); //$NON-NLS-1$
	}

	public Element2 getDefaultValue()
	{
		return StyleConstants.LEFT_KEYWORD;
	}

	@Override
	public StringMap<Element2> getLookup()
	{
		return values;
	}

	@Override
	public Element2 convert(TermValue term, CssContext context)
	{
		Element2 value = super.convert(term, context);
		// When the base conversion yields INITIAL_KEYWORD, it is swapped for getDefaultValue,
		// which is LEFT_KEYWORD. This rule therefore never returns INITIAL_KEYWORD, and every
		// other result passes through unchanged.
		return (value == StyleConstants.INITIAL_KEYWORD) ? getDefaultValue() : value;
	}
}
