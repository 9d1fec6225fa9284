/*
 * Expands the border shorthand by handing its whole value list, unchanged, to each of the four
 * side shorthands through setPropertyList from the group converter base.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

public class BorderProperty extends PropertyGroupConverter
{
	@Override
	public String getCssName()
	{
		return "border";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.BORDER;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
	public void applyTo(StyleResolver resolver, CSSDeclaration declaration, ComponentValue cssValue, boolean important)
	{
		// No per-side expansion happens here, unlike border-color. The same list goes to each
		// side, so border: 1px solid red gives border-top, border-right, border-bottom and
		// border-left each 1px solid red, all with the same important flag.
		IGenericList<ComponentValue> values = CssValue.getValueList(cssValue);
		setPropertyList(declaration, "border-top", values, important);
		setPropertyList(declaration, "border-right", values, important);
		setPropertyList(declaration, "border-bottom", values, important);
		setPropertyList(declaration, "border-left", values, important);
	}
}
