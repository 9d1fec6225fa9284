/*
 * Lays out every axis of the chart model for one render context. layoutAll hands the context to
 * each axis, binds each axis-capable group to its two axes, then, group by group, resolves a
 * visible replacement for hidden axes and feeds each visible series' category, x, y and trendline
 * values into the axes' tick sources. A single series rectangle, computed from the first axis
 * group, is given to every secondary axis. Later passes clone visible axes over hidden ones, add
 * ticks for smoothed series, and give all axes one shared layout rectangle. The chart model is
 * read afresh through the context owner on every access.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;

final class AxisLayoutEngine
{
   
	/**
	 * Outer rectangle handed to ChartCalculator; stacked layouts keep its height for the series
	 * area.
	 */
	private RectF baseBounds;

   
	/**
	 * Supplies the chart model, the encoded drawing size, half size and margin metrics, and is
	 * passed to every axis by initAxes.
	 */
	private RenderContext4 context;

   
	AxisLayoutEngine(RectF baseBounds, RenderContext4 context)
	{
		this.baseBounds = baseBounds;
		this.context = context;
	}

   
	/**
	 * The passes run in a fixed order: tick sources are filled by layoutSeriesGroup before
	 * smoothAxes reads the first two ticks, numeric-or-date axes are cloned before positions are
	 * laid out, and category axes are cloned last.
	 */
	final void layoutAll() throws Exception
	{
		initAxes();
		boolean hasTextCategory = false;
		// Stays empty until the first axis group computes it, so every later group reuses that
		// rectangle.
		RectF seriesBounds = RectF.EMPTY;
		resetSeriesAxes();
		for (ChartBase group : getChartModel().getGroups())
		{
			if (group.supportsAxes())
			{
				AxisPair pairGroup = (AxisPair)group;
				ChartAxis primaryAxis = findVisibleAxis(pairGroup.getPrimaryAxis());
				ChartAxis secondaryAxis = findVisibleAxis(pairGroup.getSecondaryAxis());
				// Only when the primary axis was replaced, the group does not support reversed
				// axes and there is more than one group do the visible axis' series take this
				// group's category data.
				if ((pairGroup.getPrimaryAxis() != primaryAxis) && !group.supportsReversedAxis() && getChartModel().getGroups().size() > 1)
				{
					linkCategoryData(pairGroup.getPrimaryAxis(), primaryAxis);
				}

				// Latches true at the first group whose resolved primary axis is a text category
				// axis that is not numeric-or-date; layoutAxisPositions then takes the
				// applyAxisOffset path.
				if (!hasTextCategory && !primaryAxis.isNumericOrDateAxis() && primaryAxis.isTextCategoryAxis())
				{
					hasTextCategory = true;
				}

				layoutSeriesGroup(group, primaryAxis, secondaryAxis, maxPointCount(group));
				if (seriesBounds.isEmpty())
				{
					seriesBounds = computeSeriesBounds(group, secondaryAxis, primaryAxis);
				}

				secondaryAxis.setLayout(seriesBounds);
				if (group.isStockType())
				{
					primaryAxis.getAxisSettings().expandBoundaries();
					secondaryAxis.getAxisSettings().expandBoundaries();
				}

				secondaryAxis.setCrossingFlag(group.isPercentStacked());
				secondaryAxis.setTickLabelsFlag(group.hasValidStacking() && !group.isPercentStacked());
				// Flags are ORed in, so once any group sharing this axis sets them they stay set
				// for later groups.
				secondaryAxis.setLayoutFlag(secondaryAxis.isLayoutFlag() | group.supportsReversedAxis());
				secondaryAxis.setMirrorFlag(secondaryAxis.isMirrorFlag() | group.isRadarType());
			}
		}

		layoutAxisGroup(true);
		smoothAxes();
		layoutAxisPositions(hasTextCategory, seriesBounds);
		layoutAxisGroup(false);
	}

	/**
	 * Starts from ChartCalculator's rectangle for the base bounds and legend. Under stacking,
	 * unless the group supports reversed axes, the base height is kept; otherwise a hidden first
	 * group shifts the rectangle up by the rotated-text inset. The group's own computeGroupLayout
	 * has the final say.
	 */
	private RectF computeSeriesBounds(ChartBase group, ChartAxis secondaryAxis, ChartAxis primaryAxis) throws Exception
	{
		RectF rawBounds = ChartCalculator.calculate(baseBounds, getChartModel().getLegend(), context);
		RectF seriesBounds = rawBounds;
		if (isStacked() && !group.supportsReversedAxis())
		{
			seriesBounds = new RectF(rawBounds.getX(), rawBounds.getY(), rawBounds.getWidth(), baseBounds.getHeight());
		}
		else if (getChartModel().isFirstGroupHidden())
		{
			seriesBounds = RectF.translated(rawBounds, 0, -VerticalTextLayout.computeRotatedInset(rawBounds.getWidth(), rawBounds.getHeight()));
		}

		// For stacked bar groups with direction 0, the chosen axis' cross axis is laid out first
		// so its label offset is known. When the encoded width, minus the bottom inset, that
		// margin and a fixed constant, goes negative, the whole drawing area offset by the margin
		// is used with the current height.
		if (isStacked() && group.isBarChart() && ((BarChartGroup)group).getBarDirection() == 0)
		{
			// Picks the axis that is not numeric-or-date: the primary one when the secondary is
			// numeric-or-date.
			ChartAxis axisForBounds = secondaryAxis.isNumericOrDateAxis() ? primaryAxis : secondaryAxis;
			axisForBounds.getCrossAxis().setLayout(seriesBounds);
			float offset = axisForBounds.getLabelOffsetPoints() + axisForBounds.getTextLayout().getOffset();
			// The label offset only counts when the axis crosses at max and draws labels outside.
			float cropMargin = axisForBounds.shouldCrossAtMax() && axisForBounds.shouldDrawLabelsOutside() ? offset : 0;
			float cropWidth = BitConverter2.fromBits(context.getEncodedSize()) - rawBounds.getBottomInset() - cropMargin - 30000.0f;
			if (cropWidth < 0)
			{
				// Fall back to the whole drawing area inset by the margin.
				RectF bounds = new RectF(FloatBits.pack(0, 0), this.context.getEncodedSize());
				bounds.offset(-this.context.getMetrics().margin, -this.context.getMetrics().margin);
				seriesBounds = new RectF(bounds.getX(), bounds.getY(), bounds.getWidth(), seriesBounds.getHeight());
			}
		}

		seriesBounds = getChartModel().computeGroupLayout(group, seriesBounds, context, secondaryAxis.isNumericOrDateAxis());
		return seriesBounds;
	}

	/**
	 * Attaches every axis-capable group to both its axes, so getChart on an axis answers in
	 * findVisibleAxis and linkCategoryData.
	 */
	private void resetSeriesAxes()
	{
		for (ChartBase group : getChartModel().getGroups())
		{
			if (group.supportsAxes())
			{
				AxisPair pairGroup = (AxisPair)group;
				pairGroup.getPrimaryAxis().attachChart(group);
				pairGroup.getSecondaryAxis().attachChart(group);
			}
		}
	}

	private void layoutSeriesGroup(ChartBase group, ChartAxis primaryAxis, ChartAxis secondaryAxis, int maxPointCount)
	{        
		for (ChartSeries item : group.getSeriesCollection())
		{
			if (item.isVisible())
			{
				layoutSeries(item, primaryAxis, secondaryAxis, maxPointCount);
			}
		}
	}

	private void initAxes()
	{
		for (ChartAxis item : getChartModel().getAxes())
		{
			item.setContext(context);            
		}
	}

	/**
	 * Largest point count over all series, visible or not, and 0 for a group without series. A
	 * series whose x values are set and, like its y values, non-empty with data counts the smaller
	 * last index plus one: x last index 9 and y last index 6 give 7.
	 */
	private static int maxPointCount(ChartBase group)
	{
		int result = 0;
		for (ChartSeries item : group.getSeriesCollection())
		{
			int length = item.getPointCount();
			if (item.getXValues().isSet() && !item.getXValues().isEmpty() &&
				item.getXValues().getData().hasValues() && !item.getYValues().isEmpty() &&
				item.getYValues().getData().hasValues())
			{
				length = Math.min(item.getXValues().getData().getLastIndex(), item.getYValues().getData().getLastIndex()) + 1;
			}
			result = Math.max(result, length);           
		}

		return result;
	}

	/**
	 * Category and x values are formatted before any ticks are added.
	 */
	private void layoutSeries(ChartSeries series, ChartAxis primaryAxis, ChartAxis secondaryAxis, int maxPointCount)
	{
		applyCategoryFormat(series.getCategoryValues(), primaryAxis);
		applyCategoryFormat(series.getXValues(), primaryAxis);
		if (!series.getXValues().isEmpty() || !primaryAxis.getAxisSettings().hasTicks())
		{
			applyTickSpacing(primaryAxis, series);
			// Primary ticks come from an axis still without ticks, from the series at index 0, or
			// from a time-based series with x value type 2, so later series do not add them again.
			if (!primaryAxis.getAxisSettings().hasTicks() || series.getIndex() == 0 ||
				series.isTimeBased() && series.getXValues().getValueType() == 2)
			{
				primaryAxis.getAxisSettings().addTicksFromSource(series.getCategoryValues(), series.getXPlacement(), maxPointCount);
			}
		}

		// The group-wide maximum is used only when exactly one non-empty group exists and the
		// series is not smoothed; otherwise the series' own count.
		int length = getChartModel().getNonEmptyGroups().size() == 1 && !series.getSmooth() ? maxPointCount : series.getPointCount();
		secondaryAxis.getAxisSettings().addTicksFromSource(series.getYValues(), series.getYPlacement(), length);
		applyDisplayUnit(secondaryAxis, series);
		applySeriesBounds(primaryAxis, secondaryAxis, series);
	}

	/**
	 * Returns the axis itself when it is shown or its chart supports reversed axes. Otherwise it
	 * scans model axes of the same numeric-or-date kind, taking only category candidates for a
	 * numeric category axis, and returns the first one that is shown and not on a doughnut chart;
	 * for a numeric axis of chart type 6 none qualifies. The fallback is the first candidate for
	 * numeric axes and the last one otherwise, or null when no axis matches.
	 */
	private ChartAxis findVisibleAxis(ChartAxis axis)
	{
		if (!axis.getHidden() || axis.getChart().supportsReversedAxis())
		{
			return axis;
		}

		ChartAxis result = null;
		for (ChartAxis item : getChartModel().getAxes())
		{
			if (item.isNumericOrDateAxis() != axis.isNumericOrDateAxis())
			{
				continue;
			}

			if (!axis.isCategoryType() || !axis.isNumericOrDateAxis() || item.isCategoryType())
			{
				result = axis.isNumericOrDateAxis() && result != null ? result : item;
				if (item.getHidden() || item.getChart().isDoughnutType() || (axis.getChart().getChartType() == 6 && axis.isNumericOrDateAxis()))
				{
					continue;
				}

				return item;
			}
		}

		return result;
	}

	/**
	 * Works only on category-type axes. It skips text category axes with set values and category
	 * type 2 axes whose type-2 values are all blank. Only value type 2 wrappers get the axis
	 * format, and under category type 0 set values keep their own format when a non-doughnut axis
	 * has an auto, non-time-only format.
	 */
	private static void applyCategoryFormat(StyleValue categoryValues, ChartAxis axis)
	{
		if (!axis.isCategoryType())
		{
			return;
		}

		if (axis.isTextCategoryAxis() && categoryValues.isSet())
		{
			return;
		}

		if (axis.getCategoryType() == 2 && !categoryValues.isEmpty() && 
			categoryValues.getValueType() == 2 && isAllBlank(categoryValues))
		{
			return;
		}

		if (!categoryValues.isEmpty() && categoryValues.getWrapper().getValueType() == 2)
		{
			if (axis.getCategoryType() == 0)
			{
				if (categoryValues.isSet() && !axis.getChart().isDoughnutType() && 
					axis.getNumberFormatProvider() != null && !NumberFormatUtils.isTimeOnly(axis.getNumberFormatProvider().getRawFormatCode()) && 
					axis.getNumberFormatProvider().isAutoFormat())
				{
					return;
				}
			}

			categoryValues.getWrapper().applyFormat(axis.getFormatCode(), axis.getNumberFormatProvider() == null || axis.getNumberFormatProvider().isAutoFormat());
		}
	}

	/**
	 * Also true for empty data, since the loop never runs.
	 */
	private static boolean isAllBlank(StyleValue value)
	{
		for (NumericValue3 item : value.getData())
		{
			if (!MergeUtil.isBlankValue(item.getValue()))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Installs the adapter only on a text category axis without ticks whose series x values are
	 * non-empty, not set and of value type 1. Explicit units become spacings truncated to int and
	 * at least 1: 0.5 gives 1, 3.7 gives 3.
	 */
	private static void applyTickSpacing(ChartAxis axis, ChartSeries series)
	{
		if (axis.isTextCategoryAxis() && !axis.getAxisSettings().hasTicks() && !series.getXValues().isEmpty() && 
			!series.getXValues().isSet() && series.getXValues().getValueType() == 1)
		{
			axis.setAdapter(new ChartAxisAdapter(axis));
			if (!axis.getMajorUnitIsAuto())
			{
				axis.setTickLabelSpacing(Math.max(1, (int)axis.getMajorUnit()));
			}

			if (!axis.getMinorUnitIsAuto())
			{
				axis.setTickMarkSpacing(Math.max(1, (int)axis.getMinorUnit()));
			}
		}
	}

	/**
	 * Scales every non-NaN y value by the axis display unit; nothing happens when the axis has no
	 * unit.
	 */
	private static void applyDisplayUnit(ChartAxis axis, ChartSeries series)
	{
		if (!axis.getDisplayUnit().hasUnit())
		{
			return;
		}

		for (int i = 0; i < series.getPointCount(); i++)
		{
			FormattedNumber value = ObjectUtil.cast(series.getYValues().getWrapper().getItemAt(i), FormattedNumber.class);
			if (!NumericValue3.isNaNValue(value))
			{
				value.setScale(axis.getDisplayUnit().getScaleValue());
			}
		}
	}

	/**
	 * Each valid trendline feeds its main cache to the primary axis and its regression cache to
	 * the secondary axis, with no placement and the full point count.
	 */
	private static void applySeriesBounds(ChartAxis primaryAxis, ChartAxis secondaryAxis, ChartSeries series)
	{
		for (TrendlineModel item : series.getTrendlines())
		{
			if (item.isValid())
			{
				primaryAxis.getAxisSettings().addTicksFromSource(item.getMainCache(), null, item.getMainCache().getWrapper().getPointCount());
				secondaryAxis.getAxisSettings().addTicksFromSource(item.getRegressionCache(), null, item.getRegressionCache().getWrapper().getPointCount());
			}
		}
	}

	/**
	 * A series is handled when its group, cast to AxisSettings, is smooth or the series itself is;
	 * the positive-to-negative pass runs first, then the opposite one.
	 */
	private void smoothAxes()
	{
		for (ChartBase group : getChartModel().getGroups())
		{
			if (group.supportsAxes())
			{
				AxisSettings groupAxis = ObjectUtil.cast(group, AxisSettings.class);
				AxisPair pairGroup = (AxisPair)group;
				ChartAxis primaryAxis = findVisibleAxis(pairGroup.getPrimaryAxis());
				ChartAxis secondaryAxis = findVisibleAxis(pairGroup.getSecondaryAxis());
				for (ChartSeries item : group.getSeriesCollection())
				{
					if ((groupAxis != null && groupAxis.getSmooth()) || item.getSmooth())
					{
						smoothSeriesValues(primaryAxis, item.getXValues(), true);
						smoothSeriesValues(secondaryAxis, item.getYValues(), true);
						smoothSeriesValues(primaryAxis, item.getXValues(), false);
						smoothSeriesValues(secondaryAxis, item.getYValues(), false);
					}
				}
			}
		}
	}

	/**
	 * Proceeds only when exactly one of the first two ticks is NaN and the tick chosen by
	 * direction (index 1 for posToNeg, else 0) is the NaN one. It adds at most one tick per call,
	 * then stops.
	 */
	private static void smoothSeriesValues(ChartAxis axis, StyleValue yValues, boolean posToNeg)
	{
		if (!hasMixedSign(axis))
		{
			return;
		}

		double byTick = posToNeg ? ((NumericValue3)axis.getAxisSettings().getTickCollection().get(1)).getValue() : ((NumericValue3)axis.getAxisSettings().getTickCollection().get(0)).getValue();
		if (!MathUtils.isNaN(byTick))
		{
			return;
		}

		if (yValues.getWrapper() == null)
		{
			return;
		}

		double previous = Double.NaN;
		// Stops one point early so the successor at i + 1 always exists.
		for (int i = 0; i < yValues.getWrapper().getPointCount() - 1; i++)
		{
			FormattedNumber currenFormattedNumber = ObjectUtil.cast(yValues.getItem(i), FormattedNumber.class);
			if (!NumericValue3.isNaNValue(currenFormattedNumber))
			{
				double currentValue = currenFormattedNumber.getValue();
				NumericValue3 nextItem = yValues.getItem(i + 1);
				if (Double.isNaN(previous) || NumericValue3.isNaNValue(nextItem) || 
					!MathUtils.areEqual(currentValue, byTick) || 
					MathUtils.areEqual(currentValue, previous) && MathUtils.areEqual(currentValue, nextItem.getValue()))
				{
					previous = currentValue;
					continue;
				}

				double nextDifference = currentValue - nextItem.getValue();
				double prevDifference = currentValue - previous;
				// On a sign mismatch, previous is not advanced.
				if (!hasSameSign(posToNeg, nextDifference, prevDifference))
				{
					continue;
				}

				adjustPoint(posToNeg, nextDifference, prevDifference, axis, currenFormattedNumber);
				return;
			}
		}
	}

	/**
	 * Multiplying by +1 or -1 makes posToNeg need both differences non-negative and the other
	 * direction need both non-positive: -2 and -3 become 2 and 3 there, so the result is true.
	 */
	private static boolean hasSameSign(boolean posToNeg, double value1, double value2)
	{
		double direction = posToNeg ? 1.0 : -1.0;
		return MathUtils.isNonNegative(direction * value1, 0.0) && MathUtils.isNonNegative(direction * value2, 0.0);
	}

	/**
	 * A NaN difference takes the other's value. posToNeg keeps the smaller and the other direction
	 * the larger, and one tenth of it becomes a tick with the point's index and format:
	 * differences 4 and 6 under posToNeg give 0.4.
	 */
	private static void adjustPoint(boolean posToNeg, double nextDifference, double prevDifference, ChartAxis axis, FormattedNumber currenFormattedNumber)
	{
		nextDifference = MathUtils.isNaN(nextDifference) ? prevDifference : nextDifference;
		prevDifference = MathUtils.isNaN(prevDifference) ? nextDifference : prevDifference;
		double adjustValue = posToNeg ? Math.min(nextDifference, prevDifference) : Math.max(nextDifference, prevDifference);
		axis.getAxisSettings().addFormattedTick(new FormattedNumber(currenFormattedNumber.getIndex(), adjustValue / 10, currenFormattedNumber.getFormatCode()));
	}

	// True when exactly one of the first two ticks of a value axis is NaN.
	private static boolean hasMixedSign(ChartAxis axis)
	{
		AxisScale axisSettings = axis.getAxisSettings();
		if (axisSettings.axis.getType() != 2)
		{
			return false;
		}

		return MathUtils.isNaN(((NumericValue3)axis.getAxisSettings().getTickCollection().get(0)).getValue()) ^ MathUtils.isNaN(((NumericValue3)axis.getAxisSettings().getTickCollection().get(1)).getValue());
	}

	/**
	 * Does nothing with fewer than two groups or with no axes.
	 */
	private void layoutAxisGroup(boolean isNumericOrDate)
	{
		if (getChartModel().getGroups().size() < 2)
		{
			return;
		}

		if (getChartModel().getAxes().size() == 0)
		{
			return;
		}

		processHiddenAxes(isNumericOrDate);
	}

	/**
	 * Hidden axes are collected first because cloneHiddenAxis removes and adds model axes, which
	 * must not happen while that collection is being iterated.
	 */
	private void processHiddenAxes(boolean isNumericOrDate)
	{
		ArrayList<ChartAxis> hiddenAxes = new ArrayList<ChartAxis>();
		for (ChartAxis item : getChartModel().getAxes())
		{
			if (item.isNumericOrDateAxis() == isNumericOrDate && item.getHidden())
			{
				ListUtil.add(hiddenAxes, item);
			}
		}

		for (ChartAxis item : hiddenAxes)
		{
			ChartAxis visibleAxis = findVisibleAxis(item);
			if (visibleAxis != item)
			{
				cloneHiddenAxis(visibleAxis, item);
			}
		}
	}

	/**
	 * The clone takes the hidden axis' position and cross id, drops both gridline sets, stays
	 * hidden and replaces whatever axis the model holds at that position.
	 */
	private void cloneHiddenAxis(ChartAxis visibleAxis, ChartAxis hiddenAxis)
	{
		ChartAxis cloned = visibleAxis.cloneAxis();
		cloned.setAxisPosition(hiddenAxis.getAxisPosition());
		cloned.setCrossAxisId(hiddenAxis.getCrossAxisId());
		cloned.getCrossAxis().setBetweenCategoriesValue(visibleAxis.getCrossAxis().getBetweenCategoriesValue());
		cloned.setMajorGridlines((StyleCollection3)null);
		cloned.setMinorGridlines((StyleCollection3)null);
		cloned.setHidden(true);
		getChartModel().removeAxis(cloned.getAxisPosition());
		getChartModel().addAxis(cloned);
		if (!hiddenAxis.isCategoryType())
		{
			return;
		}
	}

	/**
	 * Copies the category values of the first series of the missing axis' chart into the x values
	 * of every series on the visible axis; when that chart has no series, those x values get the
	 * missing axis' format instead.
	 */
	private static void linkCategoryData(ChartAxis missingAxis, ChartAxis visibleAxis)
	{
		StyleValue xValues = missingAxis.getChart().getSeriesList().size() > 0 ? missingAxis.getChart().getPrimarySeries().getCategoryValues() : null;
		for (ChartSeries series : visibleAxis.getSeries())
		{
			if (xValues == null)
			{
				applyCategoryFormat(series.getXValues(), missingAxis);
			}
			else
			{
				series.getXValues().copyFrom(xValues);
			}
		}
	}

	/**
	 * The first axis fixes the starting rectangle: inset by computeAxisOffset unless stacked, a
	 * text category exists or its chart supports reversed axes. With a text category, each shown
	 * numeric-or-date axis may narrow it further, and every axis then receives the final result.
	 */
	private void layoutAxisPositions(boolean hasTextCategory, RectF seriesBounds) throws Exception
	{
		RectF defaultBounds = RectF.EMPTY;
		for (ChartAxis axis : getChartModel().getAxes())
		{
			if (defaultBounds.isEmpty())
			{
				defaultBounds = !isStacked() && !hasTextCategory && !axis.getChart().supportsReversedAxis() ? computeAxisOffset(seriesBounds) : seriesBounds;
			}

			if (axis.isNumericOrDateAxis() && !axis.getHidden())
			{
				defaultBounds = hasTextCategory ? applyAxisOffset(defaultBounds, seriesBounds, axis.getChart(), context) : defaultBounds;
			}
		}

		for (ChartAxis axis : getChartModel().getAxes())
		{
			axis.setLayout(defaultBounds);
		}
	}

	/**
	 * Moves x up to the padding, or right by it, then trims the width again by the padding less
	 * any smaller available width. With x 4, padding 10 and width 200, x becomes 10 and width 194;
	 * a large available width leaves 184, while an available width of 6 leaves 190.
	 */
	private RectF computeAxisOffset(RectF bounds)
	{
		float x = bounds.getX();
		float width = bounds.getWidth();
		float spacing = ObjectUtil.getPadding(11);
		if (x < spacing)
		{
			x = spacing;
			width = width - (spacing - bounds.getX());
		}
		else
		{
			x = bounds.getX() + spacing;
			width -= spacing;
		}

		float availableWidth = Float.intBitsToFloat((int)context.getEncodedSize()) - bounds.getOffsetX();
		float extraOffset = availableWidth < spacing ? availableWidth : 0;
		width -= spacing - extraOffset;
		return new RectF(x, bounds.getY(), width, bounds.getHeight());
	}

	/**
	 * Unchanged for stacked layouts, doughnuts, reversed-axis charts or a hidden or non-numeric
	 * secondary axis. Otherwise the measured label start plus the label offset narrows the width,
	 * and x shifts by the same amount only when the effective cross position is 1.
	 */
	private RectF applyAxisOffset(RectF bounds, RectF seriesBounds, ChartBase chart, RenderContext4 context) throws Exception
	{
		AxisPair pairGroup = (AxisPair)chart;
		if (isStacked() || chart.isDoughnutType() || chart.supportsReversedAxis() || pairGroup.getSecondaryAxis().getHidden() || !pairGroup.getSecondaryAxis().isNumericOrDateAxis())
		{
			return bounds;
		}

		AxisLabelLayout labelLayout = new AxisLabelLayout(context, isStacked(), pairGroup.getPrimaryAxis(), pairGroup.getSecondaryAxis().getAxisSettings().getMin(), chart, seriesBounds);
		long axisStart = labelLayout.computeStart(context.getHalfSize(), false, pairGroup.getSecondaryAxis(), seriesBounds.getWidth());
		float offset = Float.intBitsToFloat((int)axisStart) + pairGroup.getSecondaryAxis().getLabelOffsetPoints();
		float x = pairGroup.getSecondaryAxis().getEffectiveCrossPosition() == 1 ? bounds.getX() + offset : bounds.getX();
		float width = bounds.getWidth() - offset;
		return new RectF(x, bounds.getY(), width, bounds.getHeight());
	}

	private ChartModel getChartModel()
	{
		return this.context.getOwner().getChartContainer().getModel();
	}

	/**
	 * True only when a legend exists and its position is 0; this is the test every stacked branch
	 * here uses.
	 */
	private boolean isStacked()
	{
		if (getChartModel().getLegend() != null && getChartModel().getLegend().getPosition() == 0)
		{
			return true;
		}

		return false;
	}
}
