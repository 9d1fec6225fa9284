/*
 * Builds a legend entry for one data point: the text is a series name taken from the chart's
 * category hierarchy, and the key is drawn from the same point.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class LegendEntry2 extends LegendEntryBase
{
	LegendEntry2(LegendEntryProperties props, DataPoint dataPoint)
	{
		super(props);

		setTextBody(new LegendText(buildSeriesName(dataPoint)));

		setLegendKey(new LegendKey(dataPoint));
		addChild((LegendEntryChild) getSortedDescendants());
		addChild((LegendEntryChild) isEffectivelyVisible());
	}

	private String buildSeriesName(DataPoint point)
	{
		String res = StringHelper.Empty;

		// A negative point index skips all lookups and yields the empty string.
		if (point.getIndex() >= 0)
		{
			ChartSeriesWrapper seriesLayout = point.getSeriesLayout();
			ChartSeries series = seriesLayout.getSeries();
			ChartLayout chartLayout = seriesLayout.getChart();
			List<CategoryNode> category = series.getPlotOnSecondAxis() ? chartLayout.getSecondaryCategories2()
					: chartLayout.getPrimaryCategories();

			// With no categories at all the name is the one-based index, so index 0 gives "1".
			if (category.size() == 0)
			{
				res = Int32Helper.format(point.getIndex() + 1);
			}

			// An index beyond the category count leaves the result empty.
			if (point.getIndex() < category.size())
			{
				CategoryNode categoryItem = category.get_Item(point.getIndex());

				// build full name from hierarchical categories
				do
				{
					// Uses the category value's text, with the label passed as the default.
					String name = AbstractTextShape.toStringWithDefault(categoryItem.getValue(),
							categoryItem.getLabel());
					res = StringHelper.concat( new String[] { name, res});

					categoryItem = categoryItem.getParent();
					// if there is something more to insert - add a space separator
					if (categoryItem != null)
					{
						res = StringHelper.concat(new String[] { " ", res});
					}
				} while (categoryItem != null);
			}
		}

		return res;
	}
}
