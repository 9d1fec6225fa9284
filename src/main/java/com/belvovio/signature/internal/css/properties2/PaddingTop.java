/*
 * Parses padding-top exactly like padding-right. The KeywordValueParser base produces the value,
 * and an int or float length below zero in its own units raises an invalid-property-value error
 * carrying the value's text. Keywords and other values pass through unchanged, and ZERO is the
 * default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.parser.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssIntLength;
import com.belvovio.signature.internal.c.a.s.internal.units.CssNumericValue;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class PaddingTop extends KeywordValueParser
{

	@Override
	public String getName()
	{
		return "padding-top";
	}

	@Override
	public int getKind()
	{
		return 202;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		return CssConstants.CssValues.ZERO;
	}

	@Override
	public CssValue parseTerm(CssTerm term, StyleResolver resolver)
	{
		CssValue val = super.parseTerm(term, resolver);

		// A null result means the value isn't a CssNumericValue, and the guard below then skips
		// the sign test entirely.
		CssNumericValue cssValue = TypeHelper.cast(val, CssNumericValue.class);

		// Negative lengths are rejected
		if (cssValue != null)
		{
			// Numeric values outside these two length classes are never tested, so a negative one
			// of another class is accepted.
			if (TypeHelper.isInstance(cssValue, CssIntLength.class)
					|| TypeHelper.isInstance(cssValue, CssFloatLength.class))
				if (cssValue.toFloat(cssValue.getUnits()) < 0)
					throw CssErrors.invalidPropertyValue(cssValue.getText());
		}

		return val;
	}
}
