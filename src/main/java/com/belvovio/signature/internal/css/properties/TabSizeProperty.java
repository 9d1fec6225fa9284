/*
 * Defines tab-size as a PrimitiveConverter that supplies only its name and CssPropertyName
 * constant, leaving conversion entirely to the inherited behavior.
 */
package com.belvovio.signature.internal.css.properties;

public class TabSizeProperty extends com.belvovio.signature.internal.c.a.a.g.parsers.PrimitiveConverter
{
	@Override
	public String getName()
	{
		return "tab-size";
	}

	@Override
	public com.belvovio.signature.internal.css.CssPropertyName getLocation()
	{
		return com.belvovio.signature.internal.css.CssPropertyName.Property239;
	}

	public TabSizeProperty()
	{
	}
}
