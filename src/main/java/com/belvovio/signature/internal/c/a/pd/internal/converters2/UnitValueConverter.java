/*
 * Turns one numeric token into a dimension value using a fixed table from token type to unit code,
 * and copies the token's number into it. The handled types are 13 to 23, 48 and 49; any other type
 * raises the unsupported-lexical-unit error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters2;

import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;

/**
 * Base class for number, dimension and percentage related property value
 * converters.
 */
public abstract class UnitValueConverter extends CSSValueConverterBase
{
	@Override
	public CSSValue convert(ComponentValue token, StyleResolver context)
	{
		switch (token.getType())
		{
			// Types 13 and 14 share unit code 1 but read the number differently: this case uses
			// getInt and builds an IntDimensionValue, while type 14 uses getNumber.
			case 13:
			{
				return new IntDimensionValue(token.getInt(), 1);
			}

			case 14:
			{
				return new DimensionValue(token.getNumber(), 1);
			}

			case 15:
				return new DimensionValue(token.getNumber(), 3);

			case 16:
				return new DimensionValue(token.getNumber(), 4);

			case 17:
				return new DimensionValue(token.getNumber(), 5);

			// The unit codes do not follow the token order: types 18, 19 and 20 map to 8, 6 and 7.
			// A new case must be checked against this table rather than inferred from its
			// neighbours.
			case 18:
				return new DimensionValue(token.getNumber(), 8);

			case 19:
				return new DimensionValue(token.getNumber(), 6);

			case 20:
				return new DimensionValue(token.getNumber(), 7);

			case 21:
				return new DimensionValue(token.getNumber(), 9);

			case 22:
				return new DimensionValue(token.getNumber(), 10);

			case 23:
			{
				return new DimensionValue(token.getNumber(), 2);
			}

			case 48:
				return new DimensionValue(token.getNumber(), 19);

			case 49:
				return new DimensionValue(token.getNumber(), 20);

			default:
				throw CssErrors.unsupportedLexicalUnit(token.getType());
		}
	}
}
