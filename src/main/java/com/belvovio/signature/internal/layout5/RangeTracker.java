package com.belvovio.signature.internal.layout5;

/**
 Collects the bounds of a layout node and of the nodes that follow it.
 */
final class RangeTracker
{
	private EdgeGeometry firstRun;
	private Interval range;
	private EdgeGeometry lastRun;
	private int minStart;

	RangeTracker(LayoutNode node)
	{
		computeRange(node);
	}

	final EdgeGeometry getFirstRun()
	{
		return firstRun;
	}

	final Interval getRange()
	{
		return range;
	}

	final EdgeGeometry getLastRun()
	{
		return lastRun;
	}

	/**
	 * True when the smallest end low among same-level nodes is positive. If no scanned node
	 * matches the level, minStart stays 1073741823 and this is also true.
	 */
	final boolean isNonEmpty()
	{
		return minStart > 0;
	}

	/**
	 @param node The starting node to scan from.
	 */
	private void computeRange(LayoutNode node)
	{
		LayoutContainer container = (LayoutContainer) node.getContainer();
		firstRun = EdgeGeometry.fromLayout((LayoutNode) container.getFirstNode());

		// Start and end are each raised separately to the largest position seen, so they may come
		// from different nodes.
		lastRun = EdgeGeometry.fromLayout(node);

		// Intersection of the end intervals of the nodes on the same level as the initial node.
		Interval extent = new Interval(0, 1073741823);

		int lowest = 1073741823;

		int level = TableUtil.getLevel(node);
		{
			LayoutNode iNext = node;
			for (; iNext != null; iNext = (LayoutNode)
					iNext.getNextNode())
			{
				EdgeGeometry m2 = EdgeGeometry.fromLayout(iNext);
				if (lastRun.getStart().getPosition() < m2.getStart().getPosition()) lastRun.setStart(m2.getStart());
				if (lastRun.getEnd().getPosition() < m2.getEnd().getPosition()) lastRun.setEnd(m2.getEnd());

				if (matchesLevel(iNext, level))
				{
					lowest = Math.min(lowest, m2.getEnd().getLow());
					// The intersection is never checked for being empty; if the end intervals do
					// not overlap, low can end up above high.
					extent.setLow(Math.max(extent.getLow(), m2.getEnd().getLow()));
					extent.setHigh(Math.min(extent.getHigh(), m2.getEnd().getHigh()));
				}
			}
		}

		extent.getHigh();

		minStart = lowest;
		range = extent;
	}

	private static boolean matchesLevel(LayoutNode node, int level)
	{
		return node.getLevel() == level;
	}
}
