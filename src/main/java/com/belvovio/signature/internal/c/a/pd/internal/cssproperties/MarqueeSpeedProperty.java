/*
 * Defines marquee-speed as a keyword-only property. Only the three words in the shared map are
 * accepted, and normal is the initial value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSConstants.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class MarqueeSpeedProperty extends IdentConverter
{
	/**
	 * Static and filled once when the class loads, so every instance hands out this one map. Each
	 * lower-case word maps to a keyword constant.
	 */
	private static ValueMap<CSSValue> speedValues = new ValueMap<CSSValue>(CSSValue.class);
	static
	{
		speedValues.put("slow", Keywords.SLOW);
		speedValues.put("normal", Keywords.NORMAL);
		speedValues.put("fast", Keywords.FAST);
	}

	@Override
	public String getCssName()
	{
		return "marquee-speed";
	}


	@Override
	public PropertyId getValueType()
	{
		return PropertyId.MARQUEE_SPEED;
	}


	@Override
	public boolean isList()
	{
		return false;
	}


	@Override
	public CSSValue getInitialValue()
	{
		// Same constant as the map's normal entry, so an unset property and an explicit normal
		// resolve alike.
		return Keywords.NORMAL;
	}


	@Override
	public ValueMap<CSSValue> getKeywords()
	{
		return speedValues;
	}

}
