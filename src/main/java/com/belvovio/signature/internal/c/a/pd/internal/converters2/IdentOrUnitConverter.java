/*
 * Puts a keyword lookup in front of the number and dimension conversion inherited from
 * UnitValueConverter. A type-35 token must match a key in the subclass's keyword map; every other
 * token type goes to the parent, which builds a dimension value or raises its own error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters2;

import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Base class for keyword or unit property value converters.
 */
public abstract class IdentOrUnitConverter extends UnitValueConverter
{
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

				// An unknown type-35 token fails here and is never passed to the parent
				// conversion.
				throw ofKeyword(token.getText());

			default:
				return super.convert(token, context);
		}
	}

	/**
	 * Gets the map of CSS identifiers allowed for the property.
	 */
	public abstract ValueMap<CSSValue> getKeywords();
}
