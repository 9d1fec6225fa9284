/*
 * Maps the three token types 44, 45 and 46 to a DimensionValue with unit codes 28, 29 and 30 in
 * that order, keeping the token's number. Every other type, keywords included, raises the
 * unsupported-lexical-unit error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters2;

import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;

/**
 * Base class for dimension related property value converters.
 */
public abstract class NumberUnitConverter extends CSSValueConverterBase
{
	@Override
	public CSSValue convert(ComponentValue token, StyleResolver context)
	{
		switch (token.getType())
		{
			case 44:
				return new DimensionValue(token.getNumber(), 28);

			case 45:
				return new DimensionValue(token.getNumber(), 29);

			case 46:
				return new DimensionValue(token.getNumber(), 30);

			default:
				throw CssErrors.unsupportedLexicalUnit(token.getType());
		}
	}
}
