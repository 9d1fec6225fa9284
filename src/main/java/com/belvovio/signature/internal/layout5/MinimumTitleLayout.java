/*
 * Reports as minimum width the smallest width measured across the result nodes from getResults.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class MinimumTitleLayout extends SelectorAxis
{
	public MinimumTitleLayout(
			DataModelNavigator navigator,
			FormatSettings data,
			ListNumbering styles)
	{
		super(navigator, data, styles);
	}
	
	@Override
	public final int getMinimumWidth()
	{
		ArrayList<FormatSettings> nodes = this.getResults();
		// An empty result list yields 0 rather than Integer.MAX_VALUE.
		if (nodes.size() == 0)
			return 0;
		int min = Integer.MAX_VALUE;
		for (FormatSettings node : nodes)
		{
			min = Math.min(min, WidthMeasurer.measure(node));
		}
		return min;
	}
}
