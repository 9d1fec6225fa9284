/*
 * Builds a list of FormatSettings by calling convertAs with 0 on the given settings, then filling
 * that list through ListUtil.populate from the same source before returning it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class ListItemCollector extends AttributeConverter
{
	public ListItemCollector(final DataModelNavigator navigator, final boolean flag)
	{
		super(navigator, flag);
	}
	
	@Override
	public final ArrayList<FormatSettings> convert(final FormatSettings layout)
	{
		final ArrayList<FormatSettings> levels;
		ListUtil.populate(levels = this.convertAs(0, layout), layout);
		return levels;
	}
}
