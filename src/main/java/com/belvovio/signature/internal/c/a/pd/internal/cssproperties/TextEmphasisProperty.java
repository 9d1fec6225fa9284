/*
 * Splits a text-emphasis shorthand into its style and color longhands. applyTo reads the keyword
 * map of the resolver's text-emphasis-style converter and walks the detached token chain once. It
 * places each token by type: some into both lists, keywords into style or color depending on the
 * map, and one type into style only. Any other token type throws. The lists are written as
 * text-emphasis-color and then text-emphasis-style.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class TextEmphasisProperty extends PropertyGroupConverter
{
	@Override
	public String getCssName()
	{
		return "text-emphasis";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.TEXT_EMPHASIS;
	}

	@Override
	public boolean isList()
	{
		return true;
	}

	@Override
	public void applyTo(StyleResolver resolver, com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration result, ComponentValue value, boolean important)
	{
		// The cast needs an IdentConverter registered for TEXT_EMPHASIS_STYLE.
		ValueMap<com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue> emphasisStyleKeywords = ((IdentConverter)resolver.getConverter(PropertyId.TEXT_EMPHASIS_STYLE)).getKeywords();

		GenericList<ComponentValue> style = new GenericList<ComponentValue>();
		GenericList<ComponentValue> color = new GenericList<ComponentValue>();

		Iterator<ComponentValue> tokens = CssValue.detachChain(value).iterator();
		try
		{
			while (tokens.hasNext())
			{
				ComponentValue token = tokens.next();
				switch (token.getTokenType())
				{
					// Token types 12 and 51 go into both lists.
					case 12:
					case 51:
						style.addItem(token);
						color.addItem(token);
						break;
					// The text is lowercased before the lookup, so a mixed-case keyword matches a
					// lowercase key; an unknown keyword is never rejected here and is passed on as
					// a color.
					case 35:
						// Known style keywords go to the style, anything else is taken as a color
						if (emphasisStyleKeywords.containsKey(StringHelper.toLowerInvariant(token.getText())))
						{
							style.addItem(token);
						}
						else
						{
							color.addItem(token);
						}
						break;
					// Token type 36 always goes to the style list.
					case 36:
						style.addItem(token);
						break;
					// Unlike border-left, an unexpected token type aborts the whole shorthand, and
					// the finally block still disposes the iterator.
					default:
						throw unexpectedTokenType(token.getTokenType());
				}
			}
		}
		finally
		{
		if (TypeConverter.isInstanceOf(tokens, Disposable.class))
			((Disposable)tokens).dispose();
		}

		// A list left empty is passed on as it is; no default token is added here.
		setPropertyList(result, "text-emphasis-color", color, important);
		setPropertyList(result, "text-emphasis-style", style, important);
	}
}
