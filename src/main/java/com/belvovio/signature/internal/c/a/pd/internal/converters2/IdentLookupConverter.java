package com.belvovio.signature.internal.c.a.pd.internal.converters2;

import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;

/**
 * Base class for ident lookup value converters.
 */
public abstract class IdentLookupConverter extends LenientConverterBase
{
	/**
	 * Type 35 tokens must be in getKeywords() or this throws; they never reach the base
	 * conversion. The lookup uses the raw text, without StringHelper.getString.
	 */
	@Override
	public CSSValue convert(ComponentValue token, StyleResolver context)
	{
		switch (token.getType())
		{
			case 35:
				CSSValue value = this.getKeywords().get(token.getText());
				if (value == null)
				{
					throw ofKeyword(token.getText());
				}

				return value;

			default:
				return super.convert(token, context);
		}
	}

	/**
	 * Gets the map of CSS identifiers allowed for the property.
	 * 
	 * @return the set of CSS identifiers.
	 */
	public abstract ValueMap<CSSValue> getKeywords();
}
