/*
 * Lays out a bar series: one bar per data point and, when series labels are visible, one label per
 * point. layoutSize sets each bar's size. onPositionUpdate then reads those widths to center the
 * bars in equal slots and places the labels against them, so sizing must come first.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

class BarSeriesLayout extends BaseSeriesLayout {
	/**
	 * Matches labelItems by point index; labelItems gets entries only if labels were visible at
	 * construction.
	 */
	private List<BarItem> barItems = new List<BarItem>();

	private List<LabelItem> labelItems = new List<LabelItem>();

	BarSeriesLayout(ChartRenderContext context, ChartModel chart) {
		super(context, chart);

		int pointsCount = chart.getSeries().getPoints().getCount();

		for (int i = 0; i < pointsCount; i++) {
			IDataPoint point = getChart4().getSeries().getPoints().getItem(i);

			BarItem bar = new BarItem(chart, point);
			barItems.addItem(bar);
			addChild(bar);

			if (chart.getSeries().getLabels().isVisible()) {
				DataLabelView label = new DataLabelView((DataLabel) point.getMinLabel(), chart.getChart());
				LabelItem labelItem = new LabelItem(point, label);
				labelItems.addItem(labelItem);
				addChild(labelItem);
			}
		}
	}

	@Override
	protected void layoutSize(ValueRange frame) {
		setWidth(frame.getWidth());
		setHeight(frame.getHeight());

		// A frame 300 wide with 3 points and a gap width of 50 gives 300 / 3 / 1.5 ≈ 66.7.
		float barWidth = frame.getWidth() / getChart4().getSeries().getPoints().getCount()
				/ (1 + getGapRatio());

		for (int i = 0; i < getChart4().getSeries().getPoints().getCount(); i++) {
			IDataPoint point = getChart4().getSeries().getPoints().getItem(i);

			BarItem bar = barItems.get_Item(i);
			// Bar height is the frame height minus the scaled value, which is the same y that
			// onPositionUpdate later gives the bar.
			float value = getChartGroup().valueAxis.scale(point.getOffset());
			bar.layout(new ValueRange(barWidth, frame.getHeight() - value));

			if (getChart4().getSeries().getLabels().isVisible()) {
				labelItems.get_Item(i).layout(frame);
			}
		}
	}

	@Override
	protected void onPositionUpdate(ValueRange frame) {
		int count = getChart4().getSeries().getPoints().getCount();

		// Slots have no gap here, so with a slot of 100 and a bar width of 66.7, bar 1 is placed
		// at 100 + 50 - 33.3 = 116.7.
		float barWidth = frame.getWidth() / count;

		for (int i = 0; i < count; i++) {
			IDataPoint point = getChart4().getSeries().getPoints().getItem(i);

			float value = getChartGroup().valueAxis.scale(point.getOffset());

			barItems.get_Item(i).setY(value);
			barItems.get_Item(i)
					.setX(i * barWidth + barWidth / 2 - barItems.get_Item(i).getWidth() / 2);
			barItems.get_Item(i).applyLayout();
		}

		if (getChart4().getSeries().getLabels().isVisible()) {
			layoutLabels();
		}
	}

	private void layoutLabels() {

		int count = getChart4().getSeries().getPoints().getCount();

		for (int i = 0; i < count; i++) {
			BarItem barItem = barItems.get_Item(i);
			LabelItem labelItem = labelItems.get_Item(i);

			// Code 2 centers the label on the bar, 3 aligns the label's bottom with the bar's, 4
			// aligns their tops, and any other value puts the label just above the bar.
			switch (getChart4().getSeries().getPoints().getItem(i).getMinLabel().getDataLabelFormat()
					.getPosition()) {
				case 2:
					labelItem.setY(barItem.getY() + barItem.getHeight() / 2 - labelItem.getHeight() / 2);
				break;
				case 3:
					labelItem.setY(barItem.getY() + barItem.getHeight() - labelItem.getHeight());
				break;
				case 4:
					labelItem.setY(barItem.getY());
				break;
				default:
					labelItem.setY(barItem.getY() - labelItem.getHeight());
				break;
			}

			labelItem.setX(barItem.getX() + barItem.getWidth() / 2 - labelItem.getWidth() / 2);
			labelItem.applyLayout();
		}
	}

	@Override
	void computeYRange(double[] minValue, double[] maxValue) {
		// Needs at least one point, since item 0 is read without a check; a single point gives min
		// = max = its offset.
		IDataPoint first = getChart4().getSeries().getPoints().getItem(0);

		minValue[0] = first.getOffset();
		maxValue[0] = first.getOffset();

		if (getChart4().getSeries().getPoints().getCount() > 1) {
			for (int i = 1; i < getChart4().getSeries().getPoints().getCount(); i++) {
				IDataPoint point = getChart4().getSeries().getPoints().getItem(i);

				if (point.getOffset() > maxValue[0]) {
					maxValue[0] = point.getOffset();
				}

				if (point.getOffset() < minValue[0]) {
					minValue[0] = point.getOffset();
				}
			}
		}
	}

	protected final float getGapRatio() {
		// Gap width is a percentage of bar width, so 150 gives 1.5.
		return getChart4().getSeries().getGapWidth() / 100f;
	}
}
