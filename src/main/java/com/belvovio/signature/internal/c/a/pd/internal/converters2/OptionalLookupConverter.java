package com.belvovio.signature.internal.c.a.pd.internal.converters2;

import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Base class for converters that first look up keywords and otherwise fall
 * back to the base conversion.
 */
public abstract class OptionalLookupConverter extends CssColorParser
{
	/**
	 * Gets the map of CSS identifiers checked before the base conversion.
	 */
	protected abstract ValueMap<CSSValue> getOptionalKeywords();

	@Override
	public CSSValue convert(ComponentValue token, StyleResolver context)
	{
		// A keyword missing from the optional map is not an error. The same token falls through to
		// the base conversion, and optional keywords win over anything the base would produce for
		// that text.
		if (token.getType() == 35)
		{
			CSSValue val = this.getOptionalKeywords().get(StringHelper.getString(token.getText()));
			if (val != null)
			{
				return val;
			}
		}
		
		return super.convert(token, context);
	}

}
