/*
 * Turns a type-35 token into a value from the subclass's keyword map, or a type-24 or type-36
 * token into a URL value made from its text. An unknown keyword raises the invalid-identifier
 * error, and any other type raises the unsupported-lexical-unit error directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters2;

import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.UrlValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Base class for keyword or URL value converters.
 */
public abstract class KeywordOrIdentConverter extends IdentConverter
{
	@Override
	public CSSValue convert(ComponentValue token, StyleResolver context)
	{
		switch (token.getType())
		{
			case 35:
			{
				String name = token.getText();
				CSSValue value = this.getKeywords().get(StringHelper.getString(name));
				if (value == null)
				{
					throw ofKeyword(token.getText());
				}
				return value;
			}

			// Both token types share this branch, so the text of either becomes the URL unchanged.
			case 24:
			case 36:
			{
				return new UrlValue(token.getText());
			}

			default:
				throw CssErrors.unsupportedLexicalUnit(token.getType());
		}
	}
}
