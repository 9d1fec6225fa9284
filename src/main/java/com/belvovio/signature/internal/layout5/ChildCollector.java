/*
 * Turns one format entry into a list of derived entries. For group types 1 and 2 it walks the
 * group's children in sorted order, and the inherited add methods append values for each child;
 * every other type gives an empty list.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class ChildCollector
extends AttributeConverter
{
	public ChildCollector(DataModelNavigator source,
			boolean droppedTemplate)
	{
		super(source, droppedTemplate);
	}

	@Override
	public final ArrayList<FormatSettings> convert(FormatSettings rr)
	{
		ArrayList<FormatSettings> list = new ArrayList<FormatSettings>();
		switch (rr.getType())
		{
		case 2:
		case 1:
			RegionDescriptor group = rr.getBorderFormat();
			int i = 0;
			ArrayList<MathProperties> sortedChildren = getNodeFactory().getSortedChildren(group);
			while (i < sortedChildren.size())
			{
				MathProperties pt = sortedChildren.get(i);
				addValue(list, pt);
				addOtherValue(list, pt);
				// The flag is true only for the last child, e.g. with three children only index 2
				// passes true.
				addValueIf(list, pt, i == sortedChildren.size() - 1);
				i++;
			}
			break;
		case 3:
		case 5:
			break;
		}
		return list;
	}
}
