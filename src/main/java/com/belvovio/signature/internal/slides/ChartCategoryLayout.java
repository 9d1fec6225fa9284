/*
 * Builds and measures category-axis labels for a chart. createLabels fills the label list from the
 * aggregated points of the first series when that series has type 76. Otherwise it uses the
 * distinct category values, or falls back to the base behavior when there are no categories.
 * measureLabels then fits the labels into the width available per label. It escalates the axis
 * state step by step, from flat to staggered, to 30, 60 and 90 degree rotation, and finally to a
 * wider label interval, re-measuring after each change.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class ChartCategoryLayout extends CategoryAxisLabelLayout {
	ChartCategoryLayout(AxisRenderer parent) {
		super(parent);
	}

	@Override
	public void createLabels(ValueRange availableSpace) {
		// Cleared first so repeated layout passes do not accumulate labels.
		labels.clear();
		if (getAxis().getChartContainer().getChart().getChartData().getSeries()
				.get_Item(0).getType() == 76) {
			{
				Iterator enm = ((ChartSeries) getAxis().getChartContainer().getChart()
						.getChartData().getSeries().get_Item(0)).getAggregatedDataPointsIfSupported()
								.iterator();
				try {
					while (enm.hasNext()) {
						BoxPlotPoint dp = (BoxPlotPoint) enm.next();
						// One label per aggregated point, named after the point; duplicate names
						// are kept here, unlike in the category branch.
						addLabel((Object) dp.getName());
					}
				} finally {
					if (TypeHelper.isInstanceOf(enm, IDisposable.class)) {
						((IDisposable) enm).dispose();
					}
				}
			}
		} else {
			IChartCategoryCollection categories = getAxis().getChartContainer().getChart().getChartData()
					.getCategories();
			// A 1-based position serves as the label for categories without a cached value, so the
			// third category, if uncached, becomes "3".
			int index = 1;
			if (categories.size() > 0) {
				List<String> discrete = new List<String>();
				{
					Iterator enm = categories.iterator();
					try {
						while (enm.hasNext()) {
							ChartCategory category = (ChartCategory) enm.next();
							String value = "";
							if (category.getCachedValue() != null)
								value = category.getCachedValue().toString();
							else
								value = Int32Helper.toString(index);
							// Duplicates are skipped: categories A, B, A produce labels A and B,
							// while index still advances for every category.
							if (!discrete.containsItem(value)) {
								discrete.addItem(value);
								addLabel((Object) value);
							}

							index++;
						}
					} finally {
						if (TypeHelper.isInstanceOf(enm, IDisposable.class)) {
							((IDisposable) enm).dispose();
						}
					}
				}
			} else
				super.createLabels(availableSpace);
		}
	}

	@Override
	protected SizeF2 measureLabels(ValueRange chartArea) {
		ValueRange boundarySize = computeAxisPosition(chartArea);
		ValueRange proposedSize = new ValueRange(getAxis().getChartContainer().getChartWidth(),
				getAxis().getChartContainer().getChartHeight());
		// Measurement in a large 1000 by 1000 box, used to test whether the labels fit the
		// per-label width.
		SizeF2 fromLayout = layoutSize(new ValueRange(1000f, 1000f)).getSize();
		SizeF2 size = new SizeF2();

		if (getAxis().getRotation() == 0) {
			if (staggerLabels) {
				// Staggering doubles the height; if even 73% of the full width exceeds the
				// per-label width, staggering is dropped in favor of a 30 degree rotation.
				if ((fromLayout.getWidth() * 0.73f) > boundarySize.getWidth()) {
					staggerLabels = false;
					getAxis().setRotation(30);
					// Each retry moves to a later state (stagger, then 30, 60 and 90 degrees, then
					// larger intervals), which is what ends the recursion.
					return measureLabels(chartArea);
				} else
					size = new SizeF2(fromLayout.getWidth(), fromLayout.getHeight() * 2f);
			} else {
				if (fromLayout.getWidth() > boundarySize.getWidth()) {
					staggerLabels = true;
					return measureLabels(chartArea);
				} else {
					fromLayout.copyTo(size);
				}
			}
		} else if (getAxis().getRotation() == 30) {
			if ((fromLayout.getWidth() * 0.65) > boundarySize.getWidth() * 1.50f) {
				getAxis().setRotation(60);
				return measureLabels(chartArea);
			} else {
				layoutSize(new ValueRange(1000f, 1000f)).copyTo(size);
			}
		} else if (getAxis().getRotation() == 60) {
			// At 60 degrees the size is measured whether or not the axis switches to 90, so no
			// recursive retry happens at this step.
			if ((fromLayout.getWidth()) > boundarySize.getWidth() * 1.71f) {
				getAxis().setRotation(90);
			}

			layoutSize(new ValueRange(1000f, 1000f)).copyTo(size);
		} else {
			if (fromLayout.getWidth() > boundarySize.getWidth() * 2f) {
				// The interval grows by one per retry but stays below the label count, which
				// bounds the recursion.
				if (getAxis().getLabelInterval() + 1 < labels.size()) {
					getAxis().setLabelInterval(getAxis().getLabelInterval() + 1);
					return measureLabels(chartArea);
				}
			}

			layoutSize(proposedSize).copyTo(size);
		}

		if (getAxis().getRotation() != 0) {
			// Rotated labels taller than the available height are trimmed one by one to the
			// boundary, then measured again in the chart-sized box.
			if (size.getHeight() > boundarySize.getHeight()) {
				{
					Iterator enm = labels.iterator();
					try {
						while (enm.hasNext()) {
							ChartDataLabel label = (ChartDataLabel) enm.next();
							fitLabelText(label, boundarySize);
						}
					} finally {
						if (TypeHelper.isInstanceOf(enm, IDisposable.class)) {
							((IDisposable) enm).dispose();
						}
					}
				}

				layoutSize(proposedSize).copyTo(size);
			}
		}

		return size;
	}

	@Override
	protected ValueRange computeAxisPosition(ValueRange chartArea) {
		// Width per label: a 600-wide area with 4 labels gives 150. With no labels this is a float
		// division by zero, which gives infinity or NaN rather than an exception.
		float axisX = chartArea.getWidth() / labels.size();
		float axisY = chartArea.getHeight() - getLabelAreaHeight();
		return new ValueRange(axisX, axisY);
	}
}
