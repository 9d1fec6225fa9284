/*
 * Converts text-orientation keywords to identifier values through a static map and declares mixed
 * as the initial value; everything else comes from IdentConverter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TextOrientationProperty extends IdentConverter
{
	/**
	 * Static and shared, so every instance and every caller of getKeywords sees the same six
	 * entries, which the static block adds once when the class loads.
	 */
	private static ValueMap<com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue> keywords = new ValueMap<com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue>(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue.class);

	static
	{
		keywords.put("mixed", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CSSIdentifierValue.MIXED);
		keywords.put("upright", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CSSIdentifierValue.UPRIGHT);
		// sideways-right and sideways-left are registered next to plain sideways, each with its
		// own constant, so the three spellings stay distinct values.
		keywords.put("sideways-right", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CSSIdentifierValue.SIDEWAYS_RIGHT);
		keywords.put("sideways-left", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CSSIdentifierValue.SIDEWAYS_LEFT);
		keywords.put("sideways", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CSSIdentifierValue.SIDEWAYS);
		keywords.put("use-glyph-orientation", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CSSIdentifierValue.USE_GLYPH_ORIENTATION);
	}

	@Override
	public String getCssName()
	{
		return "text-orientation";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.TEXT_ORIENTATION;
	}

	@Override
	public boolean isList()
	{
		return true;
	}

	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue getInitialValue()
	{
		// This is the same constant as the mixed entry in the map.
		return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CSSIdentifierValue.MIXED;
	}

	@Override
	public ValueMap<com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue> getKeywords()
	{
		return keywords;
	}
}
