/*
 * Accepts one of three fixed keywords from a shared map, or a type-24 token that becomes a URL
 * value with at most one fallback token after it. Anything not matched here goes to the parent
 * class's conversion. The URL branch walks the token chain through getNext, so the tokens must
 * already be linked when convert is called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters2;

import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.UrlValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.Ident;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Base class for converters that accept the keywords none, context-fill and
 * context-stroke, or a URL followed by an optional fallback value.
 */
public abstract class KeywordListConverter extends CssColorParser
{
	/**
	 * Only the static block below writes to this map, so every subclass sees the same three
	 * entries.
	 */
	private static final ValueMap<CSSValue> KEYWORDS = new ValueMap<CSSValue>(CSSValue.class);

	static
	{
		KEYWORDS.put("none", Ident.NONE);
		KEYWORDS.put("context-fill", Ident.CONTEXT_FILL);
		KEYWORDS.put("context-stroke", Ident.CONTEXT_STROKE);
	}

	@Override
	public CSSValue convert(ComponentValue token, StyleResolver context)
	{
		switch (token.getType())
		{
			case 35:
			{
				String s = StringHelper.getString(token.getText());
				CSSValue val = KEYWORDS.get(s);

				if (val != null)
				{
					return val;
				}

				// An unknown keyword is not an error at this level: breaking out lets the parent
				// conversion try the same token.
				break;
			}

			case 24:
			{
				UrlValue url = new UrlValue(token.getText());
				ComponentValue next = token.getNext();
				if (next == null)
				{
					return url;
				}

				// Only one token may follow the URL; for a URL followed by b and c, the error is
				// raised with the type of c.
				if (next.getNext() != null)
				{
					throw CssErrors.unsupportedLexicalUnit(next.getNext().getType());
				}

				// A fallback of none yields the shared NONE keyword directly; any other fallback
				// is converted by the parent, and the result is paired with the URL in a two-item
				// list.
				if (next.getType() == 35 && "none".equals(StringHelper.getString(next.getText())))
				{
					return new CSSValueList(new CSSValue[]{url, Ident.NONE});
				}

				return new CSSValueList(new CSSValue[]{url, super.convert(next, context)});
			}

			default:
				break;
		}

		return super.convert(token, context);
	}
}
