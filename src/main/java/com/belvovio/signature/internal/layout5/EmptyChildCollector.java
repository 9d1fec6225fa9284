/*
 * An attribute converter whose convert ignores the settings and always returns a new empty list.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class EmptyChildCollector extends AttributeConverter
{
	public EmptyChildCollector(DataModelNavigator navigator, boolean flag)
	{
		super(navigator, flag);
	}

	@Override
	public final ArrayList<FormatSettings> convert(FormatSettings settings)
	{
		return new ArrayList<>();
	}
}
