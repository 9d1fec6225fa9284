/*
 * Defines target-name as a list-valued identifier property with current as its initial value. Its
 * keyword table is static and is returned by getKeywords to any caller.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrInitialConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TargetNameProperty extends IdentOrInitialConverter
{
	@Override
	public String getCssName()
	{
		return "target-name";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.TARGET_NAME;
	}

	@Override
	public boolean isList()
	{
		// Returns true, which marks this property as list-valued, unlike target-new and
		// target-position in this package.
		return true;
	}

	@Override
	public CSSValue getInitialValue()
    {
	    return CSSKeywords.Keyword.CURRENT;
    }

	@Override
	public ValueMap<CSSValue> getKeywords()
	{
		return keywords;
	}

	/**
	 * One map is shared by every instance and filled once in the static block below. getKeywords
	 * returns this same map rather than a copy, so every caller sees the same entries.
	 */
	private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

	static
	{
		keywords.put("current", CSSKeywords.Keyword.CURRENT);
		keywords.put("root", CSSKeywords.Keyword.ROOT);
		keywords.put("parent", CSSKeywords.Keyword.PARENT);
		keywords.put("new", CSSKeywords.Keyword.NEW);
		keywords.put("modal", CSSKeywords.Keyword.MODAL);
	}
}
