/*
 * Expands the marker shorthand by copying one parsed value unchanged into marker-start, marker-mid
 * and marker-end, each with the caller's inherit flag. The getters give the shorthand's CSS name,
 * property id and list flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class MarkerProperty extends PropertyGroupConverter
{
	@Override
	public String getCssName()
	{
		return "marker";
	}


	@Override
	public PropertyId getValueType()
	{
		return PropertyId.MARKER;
	}


	@Override
	public boolean isList()
	{
		return true;
	}


	@Override
	public void applyTo(StyleResolver resolver, CSSDeclaration style, ComponentValue value, boolean inherit)
	{
		// All three longhands receive the same ComponentValue, so marker sets every position
		// identically and nothing is split among them.
		style.setProperty("marker-start", value, inherit);
		style.setProperty("marker-mid", value, inherit);
		style.setProperty("marker-end", value, inherit);
	}
}
