/*
 * Parses border-top-right-radius into a list of numeric values. Each term is parsed by the
 * inherited numeric parser, and this class only gathers the results into one list, in the order it
 * walks the tokens.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.NumericValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.props.CssToken;

public class BorderTopRightRadiusProperty extends NumericValueParser
{
	@Override
	public String getName()
	{
		return "border-top-right-radius";
	}

	@Override
	public int getKind()
	{
		return 61;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		// The default is wrapped in a list so that it has the same shape as a parsed value.
		return new CssValueList(CssConstants.CssValues.ZERO);
	}

	@Override
	public CssValue parseTerm(CssToken token, StyleResolver resolver)
	{
		CssValueList result = new CssValueList();
		// Starts at the given token and follows getPrevious links, so the given token's value
		// comes first and its predecessors follow; a null token yields an empty list.
		for (CssToken arg = token; arg != null; arg = arg.getPrevious())
		{
			result.add(super.parseTerm(arg, resolver));
		}
		return result;
	}
}
