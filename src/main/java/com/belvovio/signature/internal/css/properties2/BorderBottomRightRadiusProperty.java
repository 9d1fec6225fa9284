/*
 * Defines border-bottom-right-radius. The inherited numeric parser handles each term of a value,
 * and the results are collected into a value list. The default is a one-item list holding the
 * initial border radius.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.NumericValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.terms.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;

public class BorderBottomRightRadiusProperty extends NumericValueParser
{
	@Override
	public String getName()
	{
		return "border-bottom-right-radius";
	}

	@Override
	public int getKind()
	{
		return 36;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		return new CssValueList(CssConstants.CssValues.INITIAL_BORDER_RADIUS);
	}

	@Override
	public CssValue parseTerm(CssTerm value, StyleResolver resolver)
	{
		// The loop moves backward through getPrevious, so items are added starting with the term
		// passed in and then earlier terms. A null value never enters the loop and gives an empty
		// list.
		CssValueList valueList = new CssValueList();
		while (value != null)
		{
			valueList.addItem(super.parseTerm(value, resolver));
			value = value.getPrevious();
		}
		return valueList;
	}
}
