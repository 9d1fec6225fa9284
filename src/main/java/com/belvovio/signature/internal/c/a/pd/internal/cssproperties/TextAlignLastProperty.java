/*
 * Defines text-align-last as a list-valued identifier property whose initial value is auto. Its
 * static keyword table covers auto, start, end, left, right, center and justify, and getKeywords
 * returns it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TextAlignLastProperty extends IdentConverter
{
	@Override
	public String getCssName()
	{
		return "text-align-last";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.TEXT_ALIGN_LAST;
	}

	@Override
	public boolean isList()
	{
		// Returns true, so this property is declared list-valued even though its table holds only
		// single alignment words.
		return true;
	}

	@Override
	public CSSValue getInitialValue()
	{
		return CSSKeywords.Keyword.AUTO;
	}

	@Override
	public ValueMap<CSSValue> getKeywords()
	{
		return keywords;
	}

	/**
	 * A shared static map filled once at class load. auto is both the initial value and an entry,
	 * so the default appears in the table.
	 */
	private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

	static
	{
		keywords.put("auto", CSSKeywords.Keyword.AUTO);
		keywords.put("start", CSSKeywords.Keyword.START);
		keywords.put("end", CSSKeywords.Keyword.END);
		keywords.put("left", CSSKeywords.Keyword.LEFT);
		keywords.put("right", CSSKeywords.Keyword.RIGHT);
		keywords.put("center", CSSKeywords.Keyword.CENTER);
		keywords.put("justify", CSSKeywords.Keyword.JUSTIFY);
	}
}
