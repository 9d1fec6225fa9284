/*
 * Leaves settings as they are: convert returns a new list whose single entry is the given
 * FormatSettings, with no changes made to it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class WrappingConverter extends AttributeConverter
{
	public WrappingConverter(DataModelNavigator navigator, boolean flag)
	{
		super(navigator, flag);
	}
	
	@Override
	public final ArrayList<FormatSettings> convert(FormatSettings settings)
	{
		ArrayList<FormatSettings> result;
		ListUtil.add(result = new ArrayList<FormatSettings>(), settings);
		return result;
	}
}
