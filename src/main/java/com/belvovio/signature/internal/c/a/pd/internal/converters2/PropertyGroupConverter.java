/*
 * Lets grouped-property converters write their parts into a declaration through applyTo instead of
 * returning one value. For this reason convert always throws and the initial value is null. The
 * helpers store a single token, or a linked chain of tokens, under a property key and carry the
 * important flag through.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters2;

import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

/**
 * Base class for converters of grouped properties, which set the individual
 * properties instead of converting a value.
 */
public abstract class PropertyGroupConverter extends CSSValueConverterBase
{
	public abstract void applyTo(StyleResolver context, CSSDeclaration style, ComponentValue token, boolean important);

	@Override
	public CSSValue convert(ComponentValue token, StyleResolver context)
	{
		// Callers must use applyTo for these properties; every call to convert fails.
		throw new NotSupportedException2("See individual properties.");
	}

	@Override
	public CSSValue getInitialValue()
	{
		return null;
	}

	protected void setProperty(CSSDeclaration grouped, String key, ComponentValue value, boolean important)
	{
		grouped.setProperty(key, value, important);
	}

	protected void setPropertyList(CSSDeclaration grouped, String key, IGenericList<ComponentValue> values, boolean important)
	{
		// An empty list sets nothing for the key.
		if (values.size() != 0)
		{
			// The values are linked into one chain, and only the first token of that chain is
			// passed to setProperty.
			ComponentValue prepared = CssValue.linkChain(values).getFirst();
			grouped.setProperty(key, prepared, important);
		}
	}

	protected ComponentValue getInitialToken()
	{
		// Builds a keyword token of kind 51 with the text initial and no source, which subclasses
		// can pass to setProperty.
		return CssValue.createKeywordWithSource(null, (short) 51, "initial", null);
	}
}
