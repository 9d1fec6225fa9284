/*
 * Defines border-right-color, a color property whose default is the initial border color. When a
 * value is unset, is the initial color or is current-color, resolution is redirected to the
 * resolver's value for another property index. Any other value goes to the inherited color
 * resolution.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.CssColorParser;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class BorderRightColorProperty extends CssColorParser
{
	@Override
	public String getName()
	{
		return "border-right-color";
	}

	@Override
	public int getKind()
	{
		return 53;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		return CssConstants.CssValues.INITIAL_BORDER_COLOR;
	}

	/**
	 * The redirect test uses reference equality. Only null or these exact constant instances are
	 * redirected; any other value object, even an equal one, is passed to the parent resolver.
	 */
	@Override
	public CssValue resolveOrDefault(CssBoxValue box, StyleResolver resolver, String property, CssScope scope, CssValue current, int index)
	{
		// Without an explicit color, take the value of property 72
		if ((current == null) || (CssConstants.CssValues.INITIAL_BORDER_COLOR == current) || (CssConstants.CssValues.CURRENT_COLOR == current)) {
			return resolver.getValue(box, property, resolver.getPropertyIndex(72));
		}
		return super.resolveOrDefault(box, resolver, property, scope, current, index);
	}
}
