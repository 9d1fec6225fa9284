/*
 * Defines text-decoration-line and converts its space-separated value into a CSSValueList. The
 * identifier converter base converts each item on its own, and the result is then checked. none,
 * initial and inherit must stand alone, and every other keyword may appear only once. The initial
 * value is a list holding just none, so the default has the same list form that convert returns.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

import java.util.Iterator;

public class TextDecorationLineProperty extends IdentConverter
{
	@Override
	public String getCssName()
	{
		return "text-decoration-line";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.TEXT_DECORATION_LINE;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
	public CSSValue getInitialValue()
	{
		// A new list is built on each call rather than shared, wrapping the single none keyword.
		return new CSSValueList(new CSSValue[] { CSSKeywords.Keyword.NONE });
	}

	@Override
	public ValueMap<CSSValue> getKeywords()
	{
		return keywords;
	}

	/**
	 * Shared by all instances and filled once at class load. getKeywords returns this map itself.
	 */
	private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

	static
	{
		keywords.put("none", CSSKeywords.Keyword.NONE);
		keywords.put("underline", CSSKeywords.Keyword.UNDERLINE);
		keywords.put("overline", CSSKeywords.Keyword.OVERLINE);
		keywords.put("line-through", CSSKeywords.Keyword.LINE_THROUGH);
		keywords.put("blink", CSSKeywords.Keyword.BLINK);
	}

	@Override
	public CSSValue convert(ComponentValue cssValue, StyleResolver resolver)
	{
		IGenericList<ComponentValue> values = CssValue.getValueList(cssValue);
		IGenericList<CSSValue> res = new GenericList<CSSValue>();
		Iterator<ComponentValue> iterator = values.iterator();
		try
		{
			while (iterator.hasNext())
			{
				ComponentValue value = iterator.next();
				// The base convert handles one item at a time, so the checks below compare
				// converted keyword values, not raw text.
				CSSValue v = super.convert(value, resolver);
				if (CSSValue.op_Equality(v, CSSKeywords.Keyword.INITIAL) ||
						CSSValue.op_Equality(v, CSSKeywords.Keyword.NONE) ||
						CSSValue.op_Equality(v, CSSKeywords.Keyword.INHERIT))
				{
					// A reserved keyword is allowed only as the sole value. none alone gives a
					// one-item list, while underline none throws an invalid-value error carrying
					// none's CSS text.
					if (values.size() != 1)
					{
						throw CssErrors.invalidPropertyValue(v.getCSSText());
					}
				}
				else if (res.containsItem(v))
				{
					// Repeats are rejected: underline overline underline throws on the second
					// underline, while underline overline yields a two-item list in that order.
					throw CssErrors.invalidPropertyValue(v.getCSSText());
				}
				res.addItem(v);
			}
		}
		finally
		{
			// release the enumerator if it holds resources
			if (TypeConverter.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
		// The result is always a list, even for one keyword, matching the shape of
		// getInitialValue.
		return new CSSValueList(res);
	}
}
