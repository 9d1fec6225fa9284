/*
 * Works out point indexes, point counts and label ranges for a chart series. Chart type 16 takes a
 * data-driven path: getVisiblePointIndexes collects indexes from the analyzer's label bounds,
 * countPoints counts by series type, and getLabelRangeWithData combines both with the series' data
 * labels. Other chart types use the value count. Several paths call calculateRange on a value list
 * before the analyzer reads its data.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class ChartPointCollector {
	private ChartSeries series;

	ChartPointCollector(ChartSeries series) {
		this.series = series;
	}

	/**
	 * Returns null when there is no series, the chart is not type 16, or the series type is
	 * neither 0 nor 6.
	 */
	final com.belvovio.signature.internal.document.layout.internal.ColumnInfo2 getVisiblePointIndexes() {
		if (series == null)
			return null;

		if (series.getChart().getChartType() != 16)
			return null;

		switch (series.getSeriesType()) {
		case 0: {
			// calculate the values range
			series.getPrimaryValues().calculateRange();
			series.getSecondaryValues().calculateRange();

			com.belvovio.signature.internal.document.layout.internal.ColumnInfo2 indexes = new com.belvovio.signature.internal.document.layout.internal.ColumnInfo2();
			int index = 0;
			ArrayList labels = series.getAnalyzer().getLabelBounds(series.getPrimaryValues().getData(),
					series.getSecondaryValues().getData(), series.getFormat().getLabelPosition());
			for (GlyphBounds label : (ArrayList<GlyphBounds>) labels)
			{
				addIndexes(label, index, indexes);
				// Each label owns a block of values.length + 4 indexes, so two labels with 3
				// values each start at 0 and 7.
				index += label.getValues().length + 4;
			}
			return indexes;
		}

		case 6:
			series.getPrimaryValues().calculateRange();
			return getSingleSeriesPoints();

		default:
			return null;
		}
	}

	/**
	 * Appends one label's indexes in increasing order. Values form a start run [0, rowCount), a
	 * slot at rowCount, a middle run, a slot at length - columnCount - 1 and an end run of
	 * columnCount values. The start and end runs count only when the format is bold, the middle
	 * run only when it shows values.
	 */
	private void addIndexes(GlyphBounds label, int index,
			com.belvovio.signature.internal.document.layout.internal.ColumnInfo2 indexes) {
		PropertyBag2 format = series.getFormat();

		if (format.isBold())
			addStartIndexes(label, index, indexes);

		if (com.belvovio.signature.internal.document.layout.internal.MathUtils.isLess(label.getLeft(), label.getTop()))
			indexes.add(index + label.getRowCount());

		if (format.isShowValue())
			addMiddleIndexes(label, index, indexes);

		int valueCount = label.getValues().length;
		// A single value is excluded. Otherwise the slot before the end run is added when bottom
		// exceeds right: 6 values with columnCount 2 give index + 3.
		if (valueCount > 1
				&& com.belvovio.signature.internal.document.layout.internal.MathUtils.isGreater(label.getBottom(), label.getRight()))
			indexes.add(index + valueCount - label.getColumnCount() - 1);

		if (format.isBold())
			addEndIndexes(label, index, indexes);

		// Three slots after the values are always added and a fourth only when the format is
		// enabled: with index 0 and 3 values that is 3, 4, 5 and maybe 6.
		int point = index + valueCount;
		indexes.add(point);
		indexes.add(point + 1);
		indexes.add(point + 2);

		if (format.isEnabled())
			indexes.add(point + 3);
	}

	/**
	 * Position 0 is always kept; later positions only when their value differs, per
	 * MathUtils.areEqual, from the one before, so a run of repeats adds only its first position.
	 */
	private static void addStartIndexes(GlyphBounds label, int index,
			com.belvovio.signature.internal.document.layout.internal.ColumnInfo2 indexes) {
		for (int i = 0; i < label.getRowCount(); i++)
			if (i == 0
					|| !com.belvovio.signature.internal.document.layout.internal.MathUtils
							.areEqual(label.getValues()[i], label.getValues()[i - 1]))
				indexes.add(index + i);
	}

	/**
	 * Runs from rowCount + 1 to before length - columnCount - 1, skipping both separator slots: 10
	 * values, rowCount 2 and columnCount 3 give 3 to 5.
	 */
	private static void addMiddleIndexes(GlyphBounds label, int index,
			com.belvovio.signature.internal.document.layout.internal.ColumnInfo2 indexes) {
		for (int i = label.getRowCount() + 1; i < label.getValues().length - label.getColumnCount() - 1; i++)
			if (!com.belvovio.signature.internal.document.layout.internal.MathUtils
					.areEqual(label.getValues()[i], label.getValues()[i - 1]))
				indexes.add(index + i);
	}

	private static void addEndIndexes(GlyphBounds label, int index,
			com.belvovio.signature.internal.document.layout.internal.ColumnInfo2 indexes) {
		int counter = label.getValues().length;
		for (int i = counter - label.getColumnCount(); i < counter; i++)
			if (!com.belvovio.signature.internal.document.layout.internal.MathUtils
					.areEqual(label.getValues()[i], label.getValues()[i - 1]))
				indexes.add(index + i);
	}

	/**
	 * A missing series or chart, or no data labels, gives count 0 and last -1.
	 */
	final Range getLabelRange() {
		if (series == null || series.getChart() == null || !series.hasDataLabels())
			return new Range(0);

		if (series.getChart().getChartType() == 16)
			return getLabelRangeWithData();

		int count = series.getValueCount();

		// 5 values on chart type 12 give count 6 and last 5.
		if (series.getChart().getChartType() == 12 && count > 2)
			count++;

		return new Range(count);
	}

	final int getPointCount() {
		if (series == null || series.getChart() == null)
			return 0;

		if (series.getChart().getChartType() == 16)
			return countPoints();

		int count = series.getValueCount();

		if (series.getChart().getChartType() == 12 && count > 2)
			count++;

		return count;
	}

	/**
	 * Keeps the position of each analyzer label whose depth is not 1.
	 */
	private com.belvovio.signature.internal.document.layout.internal.ColumnInfo2 getSingleSeriesPoints() {
		com.belvovio.signature.internal.document.layout.internal.ColumnInfo2 indexes = new com.belvovio.signature.internal.document.layout.internal.ColumnInfo2();
		ArrayList labels = series.getAnalyzer().getLabels(series.getPrimaryValues().getData());
		for (int i = 0; i < labels.size(); i++) {
			if (((DataSeriesAnalyzer.LabelInfo) labels.get(i)).getDepth() != 1)
				indexes.add(i);
		}

		return indexes;
	}

	/**
	 * For series types 0 and 6, last is the final appended visible index, or -1 if none, and count
	 * adds visible data labels whose index is not among the visible points; other types take count
	 * - 1 as last.
	 */
	private Range getLabelRangeWithData() {
		int count, last;

		switch (series.getSeriesType()) {
		case 0:
		case 6: {
			com.belvovio.signature.internal.document.layout.internal.ColumnInfo2 indexes = getVisiblePointIndexes();
			last = indexes.getCount() > 0 ? indexes.get(indexes.getCount() - 1) : -1;

			// also count displayed labels that are not among the visible points
			count = indexes.getCount();
			for (ChartDataLabel label : series.getDataLabels().getItems()) {
				if (indexes.indexOf(label.getIndex()) < 0 && label.isVisible())
					count++;
			}
			break;
		}

		default:
			last = (count = countPoints()) - 1;
			break;
		}

		return new Range(count, last);
	}

	/**
	 * Types 5 and 6 count analyzer labels, 3 gives 0, and 2, 4, 7 and any other type use the value
	 * count.
	 */
	private int countPoints() {
		switch (series.getSeriesType()) {
		case 0: {
			// each category counts as four points
			int categoryCount = series.getAnalyzer().getCategoryCount(series.getPrimaryValues().getData(), true);

			// Last index 9 and 3 categories give 10 + 12 = 22.
			return series.getPrimaryValues().getData().getLastIndex() + 1 + (categoryCount << 2);
		}

		case 1:
			if (series.getFormat().isSmooth()) {
				series.getPrimaryValues().calculateRange();
				return series.getAnalyzer().getCategoryCount(series.getPrimaryValues().getData(), false);
			}

			return countPointsByStep();

		case 2:
		case 4:
		case 7:
			return series.getValueCount();

		case 3:
			return 0;

		case 5:
			series.getPrimaryValues().calculateRange();
			return series.getAnalyzer().getLabels(series.getPrimaryValues().getData()).size();
		case 6:
			series.getPrimaryValues().calculateRange();
			return series.getAnalyzer().getLabels(series.getPrimaryValues().getData()).size();

		default:
			return series.getValueCount();
		}
	}

	/**
	 * A positive integer slot is returned as is; a non-NaN step counts grid points across the
	 * value range; otherwise the default 11 is returned.
	 */
	private int countPointsByStep() {
		OperandTable format = series.getFormat().getNumberFormat();
		
		if (format.getIntSlot() > 0)
			return format.getIntSlot();

		// count the points on a grid with the given step
		if (!java.lang.Double.isNaN(format.getNumber()))
		{
			series.getPrimaryValues().calculateRange();
			DataSeriesAnalyzer.ValueRange range = series.getAnalyzer().getRange(series.getPrimaryValues().getData());
			if (range == null)
				return 0;

			double step = java.lang.Math.abs(format.getNumber());
			int borders = 0; // number of explicitly set bounds

			double minimum = range.getMin();
			if (!format.getOffsetX().isAuto())
			{
				minimum = format.getOffsetX().getValue();
				borders++;
			}

			double maximum = range.getMax();
			if (!format.getOffsetY().isAuto())
			{
				maximum = format.getOffsetY().getValue();
				borders++;
			}

			// Clamping keeps the span from going negative, so an inverted range yields only the
			// border count.
			if (maximum < minimum)
				maximum = minimum;

			// Minimum 0, maximum 10, step 3 and one explicit bound give ceil(10 / 3) = 4, plus 1,
			// so 5.
			int count = (int) java.lang.Math.ceil((maximum - minimum) / step) + borders;
			return count;
		}

		return 11;
	}

	/**
	 * The one-argument constructor sets last to count - 1.
	 */
	static final class Range {
		private int count;
		private int last;

		Range(int count) {
			this(count, count - 1);
		}

		Range(int count, int last) {
			this.count = count;
			this.last = last;
		}

		final int getCount() {
			return count;
		}

		final int getLast() {
			return last;
		}
	}
}
