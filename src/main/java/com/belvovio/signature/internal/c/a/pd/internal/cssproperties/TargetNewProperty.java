/*
 * Defines target-new as a single-valued identifier property whose initial value is window. Its
 * keyword table maps window, tab and none to shared keyword constants and is returned by
 * getKeywords.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TargetNewProperty extends IdentConverter
{
	@Override
	public String getCssName()
	{
		return "target-new";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.TARGET_NEW;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
    public CSSValue getInitialValue()
    {
	    return CSSKeywords.Keyword.WINDOW;
    }

	@Override
	public ValueMap<CSSValue> getKeywords()
	{
		return keywords;
	}

	/**
	 * Static and filled once at class load. The initial value, window, is also one of its entries,
	 * so the default appears in the table.
	 */
	private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

	static
	{
		keywords.put("window", CSSKeywords.Keyword.WINDOW);
		keywords.put("tab", CSSKeywords.Keyword.TAB);
		keywords.put("none", CSSKeywords.Keyword.NONE);
	}
}
