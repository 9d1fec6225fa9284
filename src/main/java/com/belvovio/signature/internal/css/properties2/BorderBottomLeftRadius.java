/*
 * Parses border-bottom-left-radius into a list of numeric values. parseTerm walks the chain of
 * linked terms through getPrevious, hands each term to the NumericValueParser base and collects
 * the results in a CssValueList. The default is a one-element list holding ZERO.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.parser.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.css2.NumericValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;

public class BorderBottomLeftRadius extends NumericValueParser
{

	@Override
	public String getName()
	{
		return "border-bottom-left-radius";
	}

	@Override
	public int getKind()
	{
		return 35;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		// Each call builds a fresh list, so callers that add to the default don't change one
		// another's copy.
		return new CssValueList(CssConstants.CssValues.ZERO);
	}

	@Override
	public CssValue parseTerm(CssTerm term, StyleResolver resolver)
	{
		CssValueList values = new CssValueList();

		// Each linked term is parsed into its own list entry
		for (; term != null; term = term.getPrevious())
		{
			CssValue value = super.parseTerm(term, resolver);

			// Entries are appended in the order the chain is walked, starting from the term passed
			// in, so a null term yields an empty list.
			values.add(value);
		}

		return values;
	}
}
