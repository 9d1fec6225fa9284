/*
 * Defines image-orientation by supplying its name, kind, terminal flag and default to
 * UnitValueParser. It adds no parsing of its own and, unlike the keyword properties here, defines
 * no lookup map.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.UnitValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class ImageOrientationProperty extends UnitValueParser
{
	@Override
	public String getName()
	{
		return "image-orientation";
	}

	@Override
	public int getKind()
	{
		return 145;
	}

	@Override
	public boolean isTerminal()
	{
		return true;
	}

	@Override
	public CssValue getDefaultValue()
	{
		return CssConstants.CssValues.INITIAL_IMAGE_ORIENTATION;
	}
}
