/*
 * Defines target-position as a single-valued identifier property whose initial value is above. Its
 * keyword table maps above, behind, front and back to shared keyword constants and is returned by
 * getKeywords.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TargetPositionProperty extends IdentConverter
{
	@Override
	public String getCssName()
	{
		return "target-position";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.TARGET_POSITION;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
	public CSSValue getInitialValue()
    {
	    return CSSKeywords.Keyword.ABOVE;
    }

	@Override
	public ValueMap<CSSValue> getKeywords()
	{
		return keywords;
	}

	/**
	 * One map is shared by all instances and filled in the static block. getKeywords returns it
	 * directly rather than a copy.
	 */
	private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

	static
	{
		keywords.put("above", CSSKeywords.Keyword.ABOVE);
		keywords.put("behind", CSSKeywords.Keyword.BEHIND);
		keywords.put("front", CSSKeywords.Keyword.FRONT);
		keywords.put("back", CSSKeywords.Keyword.BACK);
	}
}
