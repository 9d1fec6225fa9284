/*
 * Converts one component value by its token type: a type-35 token is looked up in the subclass's
 * keyword map, a type-36 token becomes an identifier value built from its text, and any other type
 * raises the unsupported-type error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters2;

import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;

/**
 * Base class for keyword or identifier value converters.
 */
public abstract class IdentOrInitialConverter extends IdentConverter
{
	@Override
	public CSSValue convert(ComponentValue token, StyleResolver context)
	{
		switch (token.getType())
		{
			case 35:
				// The raw token text is used as the key here, with no StringHelper step, so a key
				// must match the text exactly.
				CSSValue value = this.getKeywords().get(token.getText());
				if (value == null)
				{
					throw ofKeyword(token.getText());
				}
				return value;

			case 36:
				return IdentifierValue.ofIdentifier(token.getText());

			default:
				throw ofType(token.getType());
		}
	}
}
