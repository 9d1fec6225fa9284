/*
 * Holds range chart series built from wrapped series data, creating elements for each and sorting
 * descendants once, and reports the largest point value for layout.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class RangeItemCollection extends ChartSeriesContainer {
	RangeItemCollection(ChartSeriesWrapper[] data, AxisBase column, AxisBase row) {
		super(column, row);

		for (ChartSeriesWrapper item : data) {
			RangeSeries failableSet = new RangeSeries(this, item);
			this.series.addItem(failableSet);
			createElements(failableSet);
		}

		getSortedDescendants();
	}

	// Largest non-blank point value over all series; absolute values on logarithmic axes.
	final double markLayoutValid() {
		// Starting at 0.0 means that no series, only blank points or only negative values on a
		// linear axis all give 0.0; values -5 and -2 give 0.0 on a linear axis but 5 on a
		// logarithmic one.
		double maxValue = 0.0;

		for (int seriesIdx = 0; seriesIdx < this.series.size(); seriesIdx++) {
			ChartSeriesBase item = series.get_Item(seriesIdx);
			boolean bIsLogarithmic = item.getChart4().getValueAxis().isLogarithmic();

			for (int pointIdx = 0; pointIdx < item.points.size(); pointIdx++) {
				if (item.points.get_Item(pointIdx).getValue().isBlank()) {
					continue;
				}
				double value = item.points.get_Item(pointIdx).getValue().getNumber();
				if (bIsLogarithmic) {
					value = MathUtil.abs(value);
				}
				if (maxValue < value) {
					maxValue = value;
				}
			}
		}

		return maxValue;
	}
}
