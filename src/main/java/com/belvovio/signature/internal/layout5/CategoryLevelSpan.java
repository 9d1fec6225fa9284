/*
 * Computes how many depth levels the points from getResults cover, by taking each point's depth
 * from the context and keeping the smallest and largest.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class CategoryLevelSpan extends SelectorAxis
{
	public CategoryLevelSpan(DataModelNavigator navigator, FormatSettings dataModelPoint, ListNumbering forState)
	{
		super(navigator, dataModelPoint, forState);
	}

	@Override
	public final int getLevelSpan()
	{
		ArrayList<FormatSettings> axisPoints;
		axisPoints = this.getResults();
		if (axisPoints.size() == 0)
		{
			// With no points there is no depth range, so the span falls back to a single level.
			return 1;
		}

		int minDepth = Integer.MAX_VALUE;
		int maxDepth = 0;
		for (FormatSettings point : axisPoints)
		{
			int depth = this.context.getDepth(point);
			minDepth = Math.min(minDepth, depth);
			maxDepth = Math.max(maxDepth, depth);
		}
		// Depths 2, 3 and 5 give 5 - 2 + 1 = 4, and points all at one depth give 1.
		return maxDepth - minDepth + 1;
	}
}
