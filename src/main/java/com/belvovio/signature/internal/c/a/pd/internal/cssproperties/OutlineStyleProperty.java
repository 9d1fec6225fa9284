/*
 * Defines outline-style as a keyword-only property over ten border-style words, with none as the
 * initial value. The outline-width resolution reads this property and turns the width into zero
 * when the style is none or hidden.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSConstants.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class OutlineStyleProperty extends IdentConverter
{
	/**
	 * Static map filled once at class load. The outline shorthand also reads it through
	 * getKeywords to decide which of its tokens are styles.
	 */
	private static ValueMap<CSSValue> styleValues = new ValueMap<CSSValue>(CSSValue.class);
	static
	{
		styleValues.put("none", Keywords.NONE);
		styleValues.put("hidden", Keywords.HIDDEN);
		styleValues.put("dotted", Keywords.DOTTED);
		styleValues.put("dashed", Keywords.DASHED);
		styleValues.put("solid", Keywords.SOLID);
		styleValues.put("double", Keywords.DOUBLE);
		styleValues.put("groove", Keywords.GROOVE);
		styleValues.put("ridge", Keywords.RIDGE);
		styleValues.put("inset", Keywords.INSET);
		styleValues.put("outset", Keywords.OUTSET);
	}

	@Override
	public String getCssName()
	{
		return "outline-style";
	}


	@Override
	public PropertyId getValueType()
	{
		return PropertyId.OUTLINE_STYLE;
	}


	@Override
	public boolean isList()
	{
		return false;
	}


	@Override
	public CSSValue getInitialValue()
	{
		// Because the initial style is none, an outline with no declared style resolves to a zero
		// width in outline-width.
		return Keywords.NONE;
	}


	@Override
	public ValueMap<CSSValue> getKeywords()
	{
		return styleValues;
	}
}
