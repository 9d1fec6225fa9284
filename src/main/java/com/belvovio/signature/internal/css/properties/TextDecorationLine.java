/*
 * Converts text-decoration-line values, which may be several keywords, into a list of elements.
 * Each term in the operand chain is passed to the inherited initial-keyword conversion over the
 * five-word static table, and the results are collected in chain order.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class TextDecorationLine extends InitialKeywordParser
{
	@Override
	public String getName()
	{
		return "text-decoration-line"; //$NON-NLS-1$
	}

	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.TEXT_DECORATION_LINE;
	}

	/**
	 * Shared table filled once at class load. TextDecoration checks it last when it routes
	 * shorthand keywords.
	 */
	private static StringMap<Element2> values = new StringMap<Element2>();
	static
	{
		values.put("none", StyleConstants.NONE_KEYWORD); //$NON-NLS-1$
		values.put("underline", StyleConstants.UNDERLINE_KEYWORD); //$NON-NLS-1$
		values.put("overline", StyleConstants.OVERLINE_KEYWORD); //$NON-NLS-1$
		values.put("line-through", StyleConstants.LINE_THROUGH_KEYWORD); //$NON-NLS-1$
		values.put("blink", StyleConstants.BLINK_KEYWORD); //$NON-NLS-1$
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
		
		// The do-while always converts the first term, then follows getOperand until null. For
		// "underline overline" the list holds two elements.
		do
		{
			list.add(super.convert(term, context));
			term = term.getOperand();
		}
		while (term != null);
		
		// A list is returned even for a single keyword such as "none".
		return list;
	}
}
