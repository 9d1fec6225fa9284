package com.belvovio.signature.internal.c.a.pd.internal.converters2;

import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Base class for keyword value converters.
 */
public abstract class IdentConverter extends CSSValueConverterBase
{
	/**
	 * Only type 35 tokens are accepted. An unknown keyword throws ofKeyword with the raw text, and
	 * every other type throws ofType; subclasses override convert to accept more types.
	 */
	@Override
	public CSSValue convert(ComponentValue token, StyleResolver context)
	{
		switch (token.getType())
		{
			case 35:
				String name = StringHelper.getString(token.getText());
				CSSValue value = this.getKeywords().get(name);
				if (value != null)
				{
					return value;
				}

				throw ofKeyword(token.getText());

			default:
				throw ofType(token.getType());
		}
	}

	/**
	 * Gets the map of CSS identifiers allowed for the property.
	 * 
	 * @return The set of CSS identifiers.
	 */
	public abstract ValueMap<CSSValue> getKeywords();
}
