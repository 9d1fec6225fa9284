/*
 * Builds a chart series container from series wrappers: each wrapper becomes a ChartSeriesNode
 * that is added to the series list and gets its elements, and descendants are sorted once after
 * every node is in.
 */
package com.belvovio.signature.internal.slides;

class ChildNodeCollection extends ChartSeriesContainer
{
	ChildNodeCollection(ChartSeriesWrapper[] nodes, AxisBase catAxis, AxisBase valAxis)
	{
		super(catAxis, valAxis);

		for (ChartSeriesWrapper node : nodes)
		{
			final ChartSeriesNode series = new ChartSeriesNode(this, node);
			this.series.addItem(series);
			this.createElements(series);
		}

		getSortedDescendants();
	}
}
