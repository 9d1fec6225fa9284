/*
 * Converts an azimuth value into a list of keyword elements drawn from a fixed table of twelve
 * words. The static table is what getLookup returns. convert walks the term chain through its
 * operand links and hands each term to the inherited keyword conversion, so a value written as
 * several words yields one element per word.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.KeywordParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class Azimuth extends KeywordParser
{
	@Override
	public String getName()
	{
		return "azimuth"; //$NON-NLS-1$
	}

	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.AZIMUTH;
	}

	/**
	 * Built once when the class loads and shared by every instance; each lowercase keyword maps to
	 * a shared StyleConstants element.
	 */
	private static StringMap<Element2> values = new StringMap<Element2>();
	static
	{
		values.put("left-side", StyleConstants.LEFT_SIDE); //$NON-NLS-1$
		values.put("far-left", StyleConstants.FAR_LEFT); //$NON-NLS-1$
		values.put("left", StyleConstants.LEFT_KEYWORD); //$NON-NLS-1$
		values.put("center-left", StyleConstants.CENTER_LEFT); //$NON-NLS-1$
		values.put("center", StyleConstants.CENTER_KEYWORD); //$NON-NLS-1$
		values.put("center-right", StyleConstants.CENTER_RIGHT); //$NON-NLS-1$
		values.put("right", StyleConstants.RIGHT_KEYWORD); //$NON-NLS-1$
		values.put("far-right", StyleConstants.FAR_RIGHT); //$NON-NLS-1$
		values.put("right-side", StyleConstants.RIGHT_SIDE); //$NON-NLS-1$
		values.put("behind", StyleConstants.BEHIND_KEYWORD); //$NON-NLS-1$
		values.put("leftwards", StyleConstants.LEFTWARDS_KEYWORD); //$NON-NLS-1$
		values.put("rightwards", StyleConstants.RIGHTWARDS_KEYWORD); //$NON-NLS-1$
	}

	@Override
	public StringMap<Element2> getLookup()
	{
		return values;
	}

	@Override
	public Element2 convert(TermValue term, CssContext context)
	{
		ElementList2 list = new ElementList2();
		
		// The do-while converts the first term before testing anything, so at least one element is
		// always added; it then follows getOperand until it returns null. For "far-left behind"
		// the list gets two entries, in chain order.
		do
		{
			list.add(super.convert(term, context));
			term = term.getOperand();
		}
		while (term != null);
		
		// The result is a list even when only one keyword was given.
		return list;
	}
}
