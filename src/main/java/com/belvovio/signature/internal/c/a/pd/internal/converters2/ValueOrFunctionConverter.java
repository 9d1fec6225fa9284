/*
 * Dispatches one token on its type. Types 24 and 36 become URL values made from the token text,
 * type 35 must be a key in the subclass's keyword map, type 41 goes to the subclass's
 * convertFunction, and any other type raises the unsupported-lexical-unit error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters2;

import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.UrlValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Base class for converters that accept a URL, a keyword or a function.
 */
public abstract class ValueOrFunctionConverter extends IdentConverter
{
	/**
	 * Called only for type-41 tokens; the subclass receives the whole token and the resolver and
	 * returns the converted value.
	 */
	protected abstract CSSValue convertFunction(ComponentValue token, StyleResolver context);

	@Override
	public CSSValue convert(ComponentValue token, StyleResolver context)
	{
		switch (token.getType())
		{
			case 24:
			case 36:
			{
				return new UrlValue(token.getText());
			}

			case 35:
			{
				CSSValue value = this.getKeywords().get(StringHelper.getString(token.getText()));

				if (value == null)
				{
					throw ofKeyword(token.getText());
				}

				return value;
			}

			case 41:
				return convertFunction(token, context);

			default:
				throw CssErrors.unsupportedLexicalUnit(token.getType());
		}
	}
}
