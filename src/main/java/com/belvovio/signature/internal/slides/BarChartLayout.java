/*
 * Lays out and draws 3D bars whose lengths run across the chart wall's width, for clustered,
 * stacked and percent-stacked series, and places a data label for each bar drawn. Each of the
 * three package-visible entry points switches to a unit-slot variant when the primary value axis
 * reports category axis type 1. Otherwise it walks categories by series and maps each point's
 * value to a signed length. It hands that length to renderBarShape, which writes box or cylinder
 * paths onto the DataPoint2, and records a PositionedItem so placeLabels can position every label
 * at the end. Stacked variants buffer a category's segments in BarSegment lists ordered by
 * insertSegmentSorted, so drawing waits until the whole category has been measured. No state is
 * kept between calls: everything flows through ChartContext and the data points.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

import java.util.Iterator;

/**
 * Holds only static methods and one nested value type, so any call works on the ChartContext and
 * data points it is given and nothing carries over between calls.
 */
class BarChartLayout
{
	/**
	 * Draws one bar per series in every category band, side by side. It then places all labels;
	 * the y argument is the start position along the value direction shared by every bar.
	 */
	static void layoutClusteredBars(float y, double origin, int maxSeriesPoints, ChartContext context)
	{
		List<ChartSeriesWrapper> allSeries = context.getAllSeries();

		int seriesCount = allSeries.size();
		AxisRenderer valAx = context.getPrimaryValueAxis();
		AxisRenderer catAx = context.getPrimaryCategoryAxis();

		// Category axis type 1 is laid out by unit slots counted between the axis bounds instead
		// of by point index, so that case is handed off before any band sizing is done.
		if (context.getPrimaryValueAxis().getAxis().getCategoryAxisType() == 1)
		{
			layoutAlignedBars(y, origin, context);
			return;
		}

		List<PositionedItem> labels = new List<com.belvovio.signature.internal.slides.PositionedItem>();

		// The wall height is split evenly into maxSeriesPoints bands; a zero maxSeriesPoints would
		// make the band size infinite in float arithmetic.
		float bandH = context.getWall().getHeight() / maxSeriesPoints;
		float barW = context.getWall().computeSeriesWidth(true, maxSeriesPoints, seriesCount);
		float barD = context.getWall().computeSeriesDepth();

		// The gap is a percentage of one bar's width taken from the first chart series' group, for
		// example barW 20 and gap width 150 give 30. Half of that is later used to inset the first
		// bar from the band edge.
		float gap = barW * TypeHelper.castToFloat(
				context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth(), 8) / 100;

		List<ChartSeriesWrapper> seriesColl = allSeries;
		// With a reversed value axis the series are read back to front from a new list, so the
		// context's own series list is left in its order.
		if (valAx.getAxis().isPlotOrderReversed())
		{
			seriesColl = new List<ChartSeriesWrapper>();
			for (int revIndex = allSeries.size() - 1; revIndex >= 0; revIndex--)
			{
				seriesColl.addItem(allSeries.get_Item(revIndex));
			}
		}

		for (int catIndex = 0; catIndex < maxSeriesPoints; catIndex++)
		{
			for (int serIndex = 0; serIndex < seriesColl.size(); serIndex++)
			{
				ChartSeriesWrapper ser = seriesColl.get_Item(serIndex);

				int iAxisID = ser.getSeriesIndex();
				// Bars are placed leftwards from the wall's right edge, for example right 500,
				// bandH 50, catIndex 2, gap 30, serIndex 1, barW 20 give 500 - (100 + 15 + 20) =
				// 365.
				float xAdjusted = context.getWall().getRight() - (bandH * catIndex + gap / 2 + (serIndex) * barW);

				List<DataPoint2> points = ser.getPoints();

				// When the value axis is reversed, categories are read from the end, so with 5
				// points the first band shows point 4; this index is also what the label records.
				int catIndexRev;
				if (valAx.getAxis().isPlotOrderReversed())
				{
					catIndexRev = maxSeriesPoints - 1 - catIndex;
				}
				else
				{
					catIndexRev = catIndex;
				}

				DataPoint2 point = points.get_Item(catIndexRev);

				// Null or empty points get neither a bar nor a label, but their slot in the band
				// stays reserved.
				if (point != null && !point.isEmpty())
				{
					// The length is the scaled value minus origin as a fraction of the axis range,
					// times the wall width, for example (30 - 0) / 60 * 300 = 150.
					float posYFloat = (float) (catAx.getScaledValue(point.getValue()) - origin);
					posYFloat = posYFloat / (float) (catAx.getMaximum() - catAx.getMinimum()) * context.getWall().getWidth();

					// A reversed axis flips the sign so the bar grows the other way from its
					// start.
					if (catAx.getAxis().isPlotOrderReversed())
					{
						posYFloat = -posYFloat;
					}

					// Clustered bars have no stack bottom, so NaN is passed in the slot
					// renderBarShape uses for the stack value.
					double value = Double.NaN;
					BarChartLayout.renderBarShape(point, xAdjusted, barW, barD, y, posYFloat, value,
							context);

					// The label anchor is derived from the same position, width, depth, start and
					// length used to draw the bar.
					PointF2 s = BarChartLayout.measureLabelAnchor(context, xAdjusted, barW, barD,
							y, posYFloat);
					PointF2 anchor = s.copy();

					// The series index goes in X and the category index in Y; placeLabels reads
					// them back in that order to find the label.
					labels.addItem(new PositionedItem(iAxisID, catIndexRev, anchor.copy(), 0));
				}
			}
		}

		// Labels are placed only after every bar is drawn, in the order the bars were visited.
		BarChartLayout.placeLabels(labels, context);
	}

	/**
	 * Clustered layout for unit-based value axes. Each primary category value is mapped to a slot
	 * counted in base units from the axis minimum, rather than to its list position.
	 */
	private static void layoutAlignedBars(float y, double origin, ChartContext context)
	{
		List<ChartSeriesWrapper> allSeries = context.getAllSeries();
		ChartWallRenderContext wall = context.getWall();

		int seriesCount = allSeries.size();
		AxisRenderer valAx = context.getPrimaryValueAxis();
		AxisRenderer catAx = context.getPrimaryCategoryAxis();

		List<PositionedItem> labels = new List<com.belvovio.signature.internal.slides.PositionedItem>();
		// The axis bounds are turned into ints and the slot count is the unit distance plus one,
		// so bounds 0 and 6 units apart give 7 slots.
		int maxPoint = TypeHelper.castToInt(valAx.getMaximum(), 14);
		int minPoint = TypeHelper.castToInt(valAx.getMinimum(), 14);
		int baseUnitScale = valAx.getAxis().getBaseUnitScale();

		int catCount = NumberFormatter.countUnits(baseUnitScale, maxPoint, minPoint, false) + 1;
		float barH = wall.getHeight() / catCount;
		float barW = context.getWall().computeSeriesWidth(true, catCount, seriesCount);
		float barD = context.getWall().computeSeriesDepth();

		float gap = barW * TypeHelper.castToFloat(
				context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth(), 8) / 100;

		// Only the primary category values decide which slots are filled; slots with no category
		// stay empty.
		List<Integer> primCategs = AxisValues.getValues(context.getPrimaryCategories(), false);
		int primCategCnt = primCategs.size();
		for (int primCatIndex = 0; primCatIndex < primCategCnt; primCatIndex++)
		{
			// The slot index is the number of base units from the axis minimum to this category's
			// value.
			int categIndex = NumberFormatter.countUnits(baseUnitScale,
					NumberFormatter.toUnit(baseUnitScale, primCategs.get_Item(primCatIndex).intValue(), false),
					TypeHelper.castToInt(valAx.getMinimum(), 14), false);
			float xAdjusted = barH * categIndex + gap / 2;

			// newX starts one bar width to the right because each series subtracts barW before
			// use. The first series lands at right - xAdjusted, for example 500 - 115 = 385, and
			// the next at 365.
			float newX = context.getWall().getRight() - (xAdjusted) + barW;

			List<ChartSeriesWrapper> seriesColl = allSeries;
			for (int serIndex = 0; serIndex < seriesColl.size(); serIndex++)
			{
				ChartSeriesWrapper ser = seriesColl.get_Item(serIndex);

				int iAxisID = ser.getSeriesIndex();

				newX -= barW;

				List<DataPoint2> points = ser.getPoints();
				int catIndexRev;
				// Reversal here counts over the primary category list, not over the slots.
				if (valAx.getAxis().isPlotOrderReversed())
				{
					catIndexRev = primCategCnt - 1 - primCatIndex;
				}
				else
				{
					catIndexRev = primCatIndex;
				}

				DataPoint2 point = points.get_Item(catIndexRev);

				if (point != null && !point.isEmpty())
				{
					float posYFloat = (float) (catAx.getScaledValue(point.getValue()) - origin);
					posYFloat = posYFloat / (float) (catAx.getMaximum() - catAx.getMinimum()) * context.getWall().getWidth();

					if (catAx.getAxis().isPlotOrderReversed())
					{
						posYFloat = -posYFloat;
					}

					double value = Double.NaN;
					BarChartLayout.renderBarShape(point, newX, barW, barD, y, posYFloat, value,
							context);

					PointF2 s = BarChartLayout.measureLabelAnchor(context, newX, barW, barD, y,
							posYFloat);

					PointF2 anchor = s.copy();

					labels.addItem(new PositionedItem(iAxisID, catIndexRev, anchor.copy(), 0));
				}
			}
		}

		BarChartLayout.placeLabels(labels, context);
	}

	/**
	 * Draws one stacked bar per category, with each series as a segment along the value direction.
	 * The origin argument is not read on the non-unit path.
	 */
	static void layoutStackedBars(double origin, int maxSeriesPoints, ChartContext context)
	{
		List<ChartSeriesWrapper> allSeries = context.getAllSeries();

		AxisRenderer valAx = context.getPrimaryValueAxis();
		AxisRenderer catAx = context.getPrimaryCategoryAxis();

		// y0 is the wall position of the axis zero, for example left 100, width 400, min -20, max
		// 60 give 100 + 400 - 300 = 200. On a reversed axis it gives 100 + 300 = 400.
		float y0 = 0;
		if (catAx.getAxis().isPlotOrderReversed())
		{
			y0 = (context.getWall().getLeft()
					+ (float) MathUtil.abs(catAx.getMaximum() / (float) (catAx.getMaximum() - catAx.getMinimum()))
					* context.getWall().getWidth());
		}
		else
		{
			y0 = (context.getWall().getLeft() + context.getWall().getWidth());
			y0 -= (float) catAx.getMaximum() / (float) (catAx.getMaximum() - catAx.getMinimum())
					* context.getWall().getWidth();
		}

		// The unit-slot variant needs the baseline computed above, so it is handed y0 rather than
		// recomputing it.
		if (context.getPrimaryValueAxis().getAxis().getCategoryAxisType() == 1)
		{
			layoutRadialBars(y0, origin, context);
			return;
		}
		List<PositionedItem> labels = new List<com.belvovio.signature.internal.slides.PositionedItem>();

		float barH = context.getWall().getHeight() / maxSeriesPoints;
		// A series count of 1 is passed because all series share a single bar per category.
		float barW = context.getWall().computeSeriesWidth(true, maxSeriesPoints, 1);
		float barD = context.getWall().computeSeriesDepth();

		float gap = barW * TypeHelper.castToFloat(
				context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth(), 8) / 100;

		for (int catIndex = 0; catIndex < maxSeriesPoints; catIndex++)
		{
			// Segments for one category are collected first and drawn only after every series in
			// that category has been measured.
			List<BarChartLayout.BarSegment> segments = new List<com.belvovio.signature.internal.slides.BarChartLayout.BarSegment>();

			List<ChartSeriesWrapper> seriesColl = allSeries;
			for (int serIndex = 0; serIndex < seriesColl.size(); serIndex++)
			{
				ChartSeriesWrapper ser = seriesColl.get_Item(serIndex);

				int iAxisID = ser.getSeriesIndex();
				// Every series in a category uses the same position because the segments stack
				// along the value axis, not across the band.
				float xAdjusted = context.getWall().getRight() - (barH * catIndex + gap / 2);

				List<DataPoint2> points = ser.getPoints();
				int catIndexRev;
				if (valAx.getAxis().isPlotOrderReversed())
				{
					catIndexRev = maxSeriesPoints - 1 - catIndex;
				}
				else
				{
					catIndexRev = catIndex;
				}
				DataPoint2 point = points.get_Item(catIndexRev);

				int serIndexRev = serIndex;

				if (point != null && !point.isEmpty())
				{
					double value = point.getValue();

					// The single-element arrays act as out values for computeStackBounds. When it
					// returns false the point gets no segment and no label.
					double[] topValue = {value};
					double[] bottomValue = {0.0f};

					if (NumericHelper.computeStackBounds(topValue, bottomValue, seriesColl, serIndexRev,
							catIndexRev, catAx.getMaximum(), catAx.getMinimum()))
					{
						// Both stack bounds are mapped to wall lengths with the same
						// range-and-width scale as clustered bars.
						float posYFloatTop = (float) topValue[0] / (float) (catAx.getMaximum() - catAx.getMinimum())
								* context.getWall().getWidth();
						float posYFloatBottom = (float) bottomValue[0] / (float) (catAx.getMaximum() - catAx.getMinimum())
								* context.getWall().getWidth();
						float yAdjusted;

						if (catAx.getAxis().isPlotOrderReversed())
						{
							// On a reversed axis the start moves left of y0 by the mapped gap
							// between the bounds, and the length is negated so it grows leftwards.
							yAdjusted = y0 - (posYFloatBottom - posYFloatTop);
							posYFloatTop = -posYFloatTop;
						}
						else
						{
							// Otherwise the start is y0 shifted by the mapped bottom minus the
							// mapped top.
							yAdjusted = y0 + (posYFloatBottom - posYFloatTop);
							// clip the bar at the left edge of the wall
							if (yAdjusted < context.getWall().getLeft())
							{
								// For example, with left 100, start 80 and length 150, the length
								// becomes 130 and the start 100, so the far end stays at 230.
								posYFloatTop -= context.getWall().getLeft() - yAdjusted;
								yAdjusted = context.getWall().getLeft();
							}
						}

						BarChartLayout.BarSegment currentSegment = new BarChartLayout.BarSegment(point, xAdjusted, yAdjusted,
								posYFloatTop, bottomValue[0]);
						// The stack's top value decides tie order when two segments end at the
						// same place.
						BarChartLayout.insertSegmentSorted(topValue[0], currentSegment, segments, catAx);

						// Labels use the clipped start and length, so a clipped segment's label is
						// centred on the part that is drawn.
						PointF2 s = BarChartLayout.measureLabelPosition(context, xAdjusted, barW, barD, yAdjusted,
								posYFloatTop);

						PointF2 anchor = s.copy();

						labels.addItem(new PositionedItem(iAxisID, catIndexRev, anchor.copy(), 0));
					}
				}
			}

			// Segments are drawn in ascending order of their far end, not in series order, and
			// each carries its stack bottom as the value used for tapering.
			for (int segIndex = 0; segIndex < segments.size(); segIndex++)
			{
				BarChartLayout.BarSegment segment = segments.get_Item(segIndex);
				BarChartLayout.renderBarShape(segment.getPoint(), segment.getLeft(), barW, barD, segment.getTop(),
						segment.getHeight(), segment.getValue(), context);
			}
			// The list is also recreated for each category, so this clear only empties it once its
			// segments are drawn.
			segments.clear();
		}

		BarChartLayout.placeLabels(labels, context);
	}

	/**
	 * Stacked layout over unit slots, using the baseline the caller already computed. Unlike
	 * layoutStackedBars it never clips segments at the wall's left edge.
	 */
	private static void layoutRadialBars(float y0, double origin, ChartContext context)
	{
		List<ChartSeriesWrapper> allSeries = context.getAllSeries();

		AxisRenderer valAx = context.getPrimaryValueAxis();
		AxisRenderer catAx = context.getPrimaryCategoryAxis();

		List<PositionedItem> labels = new List<com.belvovio.signature.internal.slides.PositionedItem>();

		int maxPoint = TypeHelper.castToInt(valAx.getMaximum(), 14);
		int minPoint = TypeHelper.castToInt(valAx.getMinimum(), 14);
		int baseUnitScale = valAx.getAxis().getBaseUnitScale();
		// The slot count replaces the caller's point count: the unit distance between the int-cast
		// value axis bounds, plus one.
		int maxSeriesPoints = NumberFormatter.countUnits(baseUnitScale, maxPoint, minPoint, false) + 1;

		float barH = context.getWall().getHeight() / maxSeriesPoints;
		float barW = context.getWall().computeSeriesWidth(true, maxSeriesPoints, 1);
		float barD = context.getWall().computeSeriesDepth();

		float gap = barW * TypeHelper.castToFloat(
				context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth(), 8) / 100;

		List<Integer> primCategs = AxisValues.getValues(context.getPrimaryCategories(), false);
		int primCategCnt = primCategs.size();
		for (int primCatIndex = 0; primCatIndex < primCategCnt; primCatIndex++)
		{
			List<BarChartLayout.BarSegment> segments = new List<com.belvovio.signature.internal.slides.BarChartLayout.BarSegment>();
			int categIndex = NumberFormatter.countUnits(baseUnitScale,
					NumberFormatter.toUnit(baseUnitScale, primCategs.get_Item(primCatIndex).intValue(), false),
					TypeHelper.castToInt(valAx.getMinimum(), 14), false);
			float xAdjusted = (barH) * categIndex + gap / 2;

			// No bar-width offset is applied here because one stacked bar fills each slot.
			float newX = (context.getWall().getRight() - (xAdjusted));

			List<ChartSeriesWrapper> seriesColl = allSeries;
			for (int serIndex = 0; serIndex < seriesColl.size(); serIndex++)
			{
				ChartSeriesWrapper ser = seriesColl.get_Item(serIndex);

				int iAxisID = ser.getSeriesIndex();

				List<DataPoint2> points = ser.getPoints();
				int catIndexRev;
				if (valAx.getAxis().isPlotOrderReversed())
				{
					catIndexRev = primCategCnt - 1 - primCatIndex;
				}
				else
				{
					catIndexRev = primCatIndex;
				}
				DataPoint2 point = points.get_Item(catIndexRev);

				int serIndexRev = serIndex;

				if (point != null && !point.isEmpty())
				{
					double value = point.getValue();
					double[] topValue = {value};
					double[] bottomValue = {0.0f};

					if (NumericHelper.computeStackBounds(topValue, bottomValue, seriesColl, serIndexRev,
							catIndexRev, catAx.getMaximum(), catAx.getMinimum()))
					{
						float posYFloatTop = (float) topValue[0] / (float) (catAx.getMaximum() - catAx.getMinimum())
								* context.getWall().getWidth();

						float posYFloatBottom = (float) bottomValue[0] / (float) (catAx.getMaximum() - catAx.getMinimum())
								* context.getWall().getWidth();

						float yAdjusted;
						if (catAx.getAxis().isPlotOrderReversed())
						{
							yAdjusted = y0 - (posYFloatBottom - posYFloatTop);
							posYFloatTop = -posYFloatTop;
						}
						else
						{
							// No left-edge clipping is done in this variant, so segments may start
							// left of the wall.
							yAdjusted = y0 + (posYFloatBottom - posYFloatTop);
						}

						BarChartLayout.BarSegment currentSegment = new BarChartLayout.BarSegment(point, newX, yAdjusted,
								posYFloatTop, bottomValue[0]);
						BarChartLayout.insertSegmentSorted(topValue[0], currentSegment, segments, catAx);
						PointF2 s = BarChartLayout.measureLabelPosition(context, newX, barW, barD, yAdjusted,
								posYFloatTop);

						PointF2 anchor = s.copy();

						labels.addItem(new PositionedItem(iAxisID, catIndexRev, anchor.copy(), 0));
					}
				}
			}

			for (int segIndex = 0; segIndex < segments.size(); segIndex++)
			{
				BarChartLayout.BarSegment segment = segments.get_Item(segIndex);
				BarChartLayout.renderBarShape(segment.getPoint(), segment.getLeft(), barW, barD, segment.getTop(),
						segment.getHeight(), segment.getValue(), context);
			}
			segments.clear();
		}

		BarChartLayout.placeLabels(labels, context);
	}

	/**
	 * Draws stacked bars whose segments are shares of the category total, scaled against the
	 * category axis range.
	 */
	static void layoutPercentStackedBars(double origin, int maxSeriesPoints, ChartContext context)
	{
		List<ChartSeriesWrapper> allSeries = context.getAllSeries();

		AxisRenderer valAx = context.getPrimaryValueAxis();
		AxisRenderer catAx = context.getPrimaryCategoryAxis();

		float y0 = 0;
		if (catAx.getAxis().isPlotOrderReversed())
		{
			y0 = context.getWall().getLeft()
					+ (float) MathUtil.abs(catAx.getMaximum() / (float) (catAx.getMaximum() - catAx.getMinimum()))
					* context.getWall().getWidth();
		}
		else
		{
			// The baseline is offset from the left by the minimum's share of the range, for
			// example min -100, max 100, width 400 give left + 200.
			y0 = (context.getWall().getLeft()
					+ (float) MathUtil.abs(catAx.getMinimum() / (float) (catAx.getMaximum() - catAx.getMinimum()))
					* context.getWall().getWidth());
		}

		if (context.getPrimaryValueAxis().getAxis().getCategoryAxisType() == 1)
		{
			layoutPercentRadialBars(y0, origin, context);
			return;
		}

		List<PositionedItem> labels = new List<com.belvovio.signature.internal.slides.PositionedItem>();

		float barH = context.getWall().getHeight() / maxSeriesPoints;
		float barW = context.getWall().computeSeriesWidth(true, maxSeriesPoints, 1);
		float barD = context.getWall().computeSeriesDepth();

		float gap = barW * TypeHelper.castToFloat(
				context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth(), 8) / 100.0F;

		for (int catIndex = 0; catIndex < maxSeriesPoints; catIndex++)
		{
			List<BarChartLayout.BarSegment> segments = new List<com.belvovio.signature.internal.slides.BarChartLayout.BarSegment>();

			List<ChartSeriesWrapper> seriesColl = allSeries;
			for (int serIndex = 0; serIndex < seriesColl.size(); serIndex++)
			{
				ChartSeriesWrapper ser = seriesColl.get_Item(serIndex);

				int iAxisID = ser.getSeriesIndex();
				float xAdjusted = context.getWall().getRight() - (barH * catIndex + gap / 2);

				List<DataPoint2> points = ser.getPoints();

				int catIndexRev;
				if (valAx.getAxis().isPlotOrderReversed())
				{
					catIndexRev = maxSeriesPoints - 1 - catIndex;
				}
				else
				{
					catIndexRev = catIndex;
				}
				DataPoint2 point = points.get_Item(catIndexRev);

				int serIndexRev = serIndex;

				if (point != null && !point.isEmpty())
				{
					// A category whose values sum to zero is skipped for every series, which
					// avoids dividing by zero below.
					double seriesTotal = NumericHelper.sumCategory(seriesColl, catIndexRev);
					if (seriesTotal != 0)
					{
						double value = point.getValue();

						double[] topValue = {value};
						// Both bounds start at the point's value here, unlike plain stacking where
						// the bottom starts at zero; computePercentStackBounds rewrites them.
						double[] bottomValue = {value};

						if (NumericHelper.computePercentStackBounds(topValue, bottomValue, seriesColl, serIndexRev,
								catIndexRev, seriesTotal, catAx))
						{
							// The bound becomes a percentage of the total and then a wall length,
							// for example 25 of 50 is 50 percent, and over a range of 100 on a
							// width of 400 that gives 200.
							float posYFloatTop = (float) topValue[0] * 100 / (float) seriesTotal
									/ (float) (catAx.getMaximum() - catAx.getMinimum()) * context.getWall().getWidth();

							float posYFloatBottom = (float) bottomValue[0] * 100 / (float) seriesTotal
									/ (float) (catAx.getMaximum() - catAx.getMinimum()) * context.getWall().getWidth();

							float yAdjusted;
							if (catAx.getAxis().isPlotOrderReversed())
							{
								yAdjusted = y0 - (posYFloatBottom - posYFloatTop);
								posYFloatTop = -posYFloatTop;
							}
							else
							{
								yAdjusted = y0 + (posYFloatBottom - posYFloatTop);
							}

							BarChartLayout.BarSegment currentSegment = new BarChartLayout.BarSegment(point, xAdjusted, yAdjusted,
									posYFloatTop, bottomValue[0]);
							BarChartLayout.insertSegmentSorted(topValue[0], currentSegment, segments, catAx);

							PointF2 s = BarChartLayout.measureLabelPosition(context, xAdjusted, barW, barD, yAdjusted,
									posYFloatTop);

							PointF2 anchor = s.copy();

							labels.addItem(new PositionedItem(iAxisID, catIndexRev, anchor.copy(), 0));
						}
					}
				}
			}

			for (int segIndex = 0; segIndex < segments.size(); segIndex++)
			{
				BarChartLayout.BarSegment segment = segments.get_Item(segIndex);
				BarChartLayout.renderBarShape(segment.getPoint(), segment.getLeft(), barW, barD, segment.getTop(),
						segment.getHeight(), segment.getValue(), context);
			}
			segments.clear();
		}

		BarChartLayout.placeLabels(labels, context);
	}

	/**
	 * Percent-stacked layout over unit slots, combining the slot mapping of layoutRadialBars with
	 * the share scaling of layoutPercentStackedBars.
	 */
	private static void layoutPercentRadialBars(float y0, double origin, ChartContext context)
	{
		List<ChartSeriesWrapper> allSeries = context.getAllSeries();

		AxisRenderer valAx = context.getPrimaryValueAxis();
		AxisRenderer catAx = context.getPrimaryCategoryAxis();

		List<PositionedItem> labels = new List<com.belvovio.signature.internal.slides.PositionedItem>();

		int maxPoint = TypeHelper.castToInt(valAx.getMaximum(), 14);
		int minPoint = TypeHelper.castToInt(valAx.getMinimum(), 14);
		int baseUnitScale = valAx.getAxis().getBaseUnitScale();
		int maxSeriesPoints = NumberFormatter.countUnits(baseUnitScale, maxPoint, minPoint, false) + 1;

		float barH = context.getWall().getHeight() / maxSeriesPoints;
		float barW = context.getWall().computeSeriesWidth(true, maxSeriesPoints, 1);
		float barD = context.getWall().computeSeriesDepth();

		float gap = barW * TypeHelper.castToFloat(
				context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth(), 8) / 100;

		List<Integer> primCategs = AxisValues.getValues(context.getPrimaryCategories(), false);
		int primCategCnt = primCategs.size();
		for (int primCatIndex = 0; primCatIndex < primCategCnt; primCatIndex++)
		{
			List<BarChartLayout.BarSegment> segments = new List<com.belvovio.signature.internal.slides.BarChartLayout.BarSegment>();

			int categIndex = NumberFormatter.countUnits(baseUnitScale,
					NumberFormatter.toUnit(baseUnitScale, primCategs.get_Item(primCatIndex).intValue(), false),
					TypeHelper.castToInt(valAx.getMinimum(), 14), false);
			float xAdjusted = (barH) * categIndex + gap / 2;

			float newX = (context.getWall().getRight() - (xAdjusted));

			List<ChartSeriesWrapper> seriesColl = allSeries;
			for (int serIndex = 0; serIndex < seriesColl.size(); serIndex++)
			{
				ChartSeriesWrapper ser = seriesColl.get_Item(serIndex);

				int iAxisID = ser.getSeriesIndex();

				List<DataPoint2> points = ser.getPoints();
				int catIndexRev;
				if (valAx.getAxis().isPlotOrderReversed())
				{
					catIndexRev = primCategCnt - 1 - primCatIndex;
				}
				else
				{
					catIndexRev = primCatIndex;
				}
				DataPoint2 point = points.get_Item(catIndexRev);

				int serIndexRev = serIndex;

				if (point != null && !point.isEmpty())
				{
					double seriesTotal = NumericHelper.sumCategory(seriesColl, catIndexRev);
					// Zero-total categories are skipped here too, so no segment or label is made
					// for them.
					if (seriesTotal != 0)
					{
						double value = point.getValue();

						double[] topValue = {value};
						double[] bottomValue = {value};

						if (NumericHelper.computePercentStackBounds(topValue, bottomValue, seriesColl, serIndexRev,
								catIndexRev, seriesTotal, catAx))
						{
							float posYFloatTop = (float) topValue[0] * 100 / (float) seriesTotal
									/ (float) (catAx.getMaximum() - catAx.getMinimum()) * context.getWall().getWidth();

							float posYFloatBottom = (float) bottomValue[0] * 100 / (float) seriesTotal
									/ (float) (catAx.getMaximum() - catAx.getMinimum()) * context.getWall().getWidth();
							float yAdjusted;

							if (catAx.getAxis().isPlotOrderReversed())
							{
								yAdjusted = y0 - (posYFloatBottom - posYFloatTop);
								posYFloatTop = -posYFloatTop;
							}
							else
							{
								yAdjusted = y0 + (posYFloatBottom - posYFloatTop);
							}

							BarChartLayout.BarSegment currentSegment = new BarChartLayout.BarSegment(point, newX, yAdjusted,
									posYFloatTop, bottomValue[0]);
							BarChartLayout.insertSegmentSorted(topValue[0], currentSegment, segments, catAx);

							PointF2 s = BarChartLayout.measureLabelPosition(context, newX, barW, barD, yAdjusted,
									posYFloatTop);

							PointF2 anchor = s.copy();

							labels.addItem(new PositionedItem(iAxisID, catIndexRev, anchor.copy(), 0));
						}
					}
				}
			}

			for (int segIndex = 0; segIndex < segments.size(); segIndex++)
			{
				BarChartLayout.BarSegment segment = segments.get_Item(segIndex);
				BarChartLayout.renderBarShape(segment.getPoint(), segment.getLeft(), barW, barD, segment.getTop(),
						segment.getHeight(), segment.getValue(), context);
			}
			segments.clear();
		}

		BarChartLayout.placeLabels(labels, context);
	}

	/**
	 * Inserts a segment so the list stays in ascending order of each segment's far end (top plus
	 * height). This ordering fixes the draw order for the category.
	 */
	private static void insertSegmentSorted(double value, BarChartLayout.BarSegment segment,
	                                                List<BarChartLayout.BarSegment> sortedByTop, AxisRenderer catAx)
	{
		// With a negative height the far end lies left of the start, so ordering is by where the
		// segment ends, not by its start.
		float rightEnd = (segment.getTop() + segment.getHeight());

		// The first segment of a category goes in as is.
		if (sortedByTop.size() == 0)
		{
			sortedByTop.addItem(segment);
			return;
		}

		for (int i = 0; i < sortedByTop.size(); i++)
		{
			BarChartLayout.BarSegment comparing = sortedByTop.get_Item(i);
			float comparingRightEnd = comparing.getTop() + comparing.getHeight();

			// The new segment goes before the first segment that ends further along, keeping the
			// list ascending.
			if (rightEnd < comparingRightEnd)
			{
				sortedByTop.insertItem(i, segment);
				break;
			}
			else if (rightEnd == comparingRightEnd)
			{
				// On ties the sign of the stack value decides: with a reversed axis, positive
				// values go before the matching segment; otherwise negative ones do. The other
				// case goes just after it.
				if (catAx.getAxis().isPlotOrderReversed())
				{
					if (value > 0)
					{
						sortedByTop.insertItem(i, segment);
					}
					else
					{
						sortedByTop.insertItem(i + 1, segment);
					}
				}
				else
				{
					if (value < 0)
					{
						sortedByTop.insertItem(i, segment);
					}
					else
					{
						sortedByTop.insertItem(i + 1, segment);
					}
				}
				break;
			}
			else
			{
				// Only when the last element is passed without an insert does the segment go to
				// the end.
				if (i == sortedByTop.size() - 1)
				{
					sortedByTop.addItem(segment);
					break;
				}
			}
		}
	}

	/**
	 * Computes a clustered bar's label anchor: X from the bar's far end and Y from a fixed
	 * baseline. Callers pass position, width, depth, start and length, so here barD holds the
	 * position, barH the width, barW the depth, y the start and x the length.
	 */
	private static PointF2 measureLabelAnchor(ChartContext m, float barD, float barH, float barW, float y, float x)
	{
		PointF2 outAnchor = new PointF2();

		{
			// The far end's side of the wall centre selects the mask pair and the distance passed
			// on, which is twice the gap to the centre.
			if (y + x <= m.getWall().getCenterX())
			{
				float sideLength = 2 * (m.getWall().getCenterX() - (y + x));
				int mask;
				// y > y + x holds only for a negative length, so the mask tells which direction
				// the bar grew in.
				if (y > y + x)
				{
					mask = 0;
				}
				else
				{
					mask = 3;
				}

				BarSeriesLayout.computeRotatedBarPoint(m, barD, sideLength, barW, mask).copyTo(outAnchor);
			}
			else
			{
				int mask;
				if (y > y + x)
				{
					mask = 1;
				}
				else
				{
					mask = 2;
				}

				BarSeriesLayout.computeRotatedBarPoint(m, barD, 2 * ((y + x) - m.getWall().getCenterX()), barW, mask)
						.copyTo(outAnchor);
			}
		}

		// A rotated point at distance 1 with mask 0 serves as the vertical reference for every
		// label of this bar.
		PointF2 baseLine = BarSeriesLayout.computeRotatedBarPoint(m, barD, 1, barW, 0).copy();

		// The depth is foreshortened by the X rotation, for example a depth of 20 at 60 degrees
		// gives 10.
		float dWidth = barW * (float) MathUtil.cos(m.getRotationX2() * Math.PI / 180);

		// The label is lifted from the baseline by half of the width plus the foreshortened depth,
		// which centres it on the bar's front.
		return new PointF2(outAnchor.getX(), baseLine.getY() - (barH + dWidth) / 2);
	}

	/**
	 * Computes a stacked segment's label point at the middle of the segment along the value
	 * direction. Parameters are mapped as in measureLabelAnchor.
	 */
	private static PointF2 measureLabelPosition(ChartContext m, float barD, float barH, float barW, float y,
	                                                  float x)
	{
		// The segment's midpoint is start plus half the length, compared with the wall centre; the
		// first argument is shifted back by half the bar width to centre the label across the bar.
		if (y + 0.5f * x <= m.getWall().getCenterX())
		{
			return BarSeriesLayout
					.computeRotatedBarPoint(m, barD - .50f * barH, 2 * (m.getWall().getCenterX() - (y + 0.5f * x)),
							barW, 0);
		}
		else
		{
			return BarSeriesLayout
					.computeRotatedBarPoint(m, barD - .50f * barH, 2 * ((y + 0.5f * x) - m.getWall().getCenterX()),
							barW, 1);
		}
	}

	/**
	 * Places each recorded label at its anchor, using the measured label size as the rectangle
	 * extent.
	 */
	private static void placeLabels(List<PositionedItem> labels, ChartContext context)
	{
		List<ChartSeriesWrapper> allSeries = context.getAllSeries();

		for (int i = 0; i < labels.size(); i++)
		{
			PositionedItem pi = labels.get_Item(i);
			int axisId = pi.getX();
			int catIndex = pi.getY();
			PointF2 labelPos = pi.getBounds().copy();

			// The label is measured against the wall width converted to int, which bounds how wide
			// the label text may be laid out.
			SizeF2 labelSize = LabelFormatter
					.measureLabel(allSeries, axisId, catIndex,
							TypeHelper.castToInt(context.getWall().getWidth(), 13), context,
							context.getPrimaryValueAxis()).getSize();

			// The anchor becomes the rectangle's top-left corner, so the label extends right and
			// down from it.
			LabelFormatter.placeLabel(allSeries, axisId, catIndex, new RectangleF2(labelPos.getX(), labelPos.getY(),
					labelSize.getWidth(), labelSize.getHeight()).copy(), context, context.getPrimaryValueAxis());
		}
	}

	/**
	 * Chooses the 3D shape from the series' bar shape code, works out how much the front and back
	 * faces shrink, and draws the bar. maxValue is the stack bottom for stacked segments and NaN
	 * for clustered bars.
	 */
	private static void renderBarShape(DataPoint2 dataPoint, float x, float barW, float barD, float y, float barThickness,
	                                   double maxValue, ChartContext context)
	{
		ChartSeriesWrapper series = dataPoint.getSeries();
		float heightFront = 1.0f; // relative height of the front face
		float heightBack = 1.0f; // relative height of the back face
		// Codes 0 and 3 draw an untapered box or cylinder. Codes 1 and 4 taper only stacked or
		// percent-stacked bars and otherwise shrink the far face to nothing. Codes 2 and 5 taper
		// by stack or by per-bar relative height.
		switch (series.getChartSeries().getBar3DShape())
		{
			case 0:
				BarChartLayout.renderBox3DShape(dataPoint, context, x, barW, barD, y, barThickness, heightFront, heightBack);
				break;

			case 1:
				if (ChartTypeCharacterizer.isStacked(series.getChartSeries().getType())
						|| ChartTypeCharacterizer.isPercentStacked(series.getChartSeries().getType()))
				{
					// seriesMax and seriesMin are out values filled from every series in the group
					// at this point's index.
					double[] seriesMax = {0.0f};
					double[] seriesMin = {0.0f};
					BarSeriesLayout.accumulateSeriesExtents(series.getGroup().getSeriesList(),
							dataPoint.getIndex(), seriesMax, seriesMin);

					// Positive points scale against the group's maximum and the rest against its
					// minimum, so taper follows the side of zero the point is on.
					if (dataPoint.getValue() > 0)
					{
						double seriesTotal = seriesMax[0];
						// For example, total 100, stack bottom 40 and value 30 give front (100 -
						// 40) / 100 = 0.6 and back (100 - 10) / 100 = 0.9. A zero total leaves
						// both at 1.
						heightFront = (float) (seriesTotal == 0 ? 1f
								: (seriesTotal - maxValue) / seriesTotal);
						heightBack = (float) (seriesTotal == 0 ? 1f : (seriesTotal
								- (maxValue - dataPoint.getValue())) / seriesTotal);
					}
					else
					{
						double seriesTotal = seriesMin[0];
						heightFront = (float) (seriesTotal == 0 ? 1f
								: (seriesTotal - maxValue) / seriesTotal);
						heightBack = (float) (seriesTotal == 0 ? 1f : (seriesTotal
								- (maxValue - dataPoint.getValue())) / seriesTotal);
					}
				}
				else
				{
					// Non-stacked bars with this code keep the start face full size and shrink the
					// far face to zero.
					heightFront = 0;
				}
				BarChartLayout.renderCylinderShape(dataPoint, context, x, barW, barD, y, barThickness, heightFront, heightBack);
				break;

			case 2:
				if (ChartTypeCharacterizer.isStacked(series.getChartSeries().getType()))
				{
					double[] seriesMin = {0.0f};
					double[] seriesMax = {0.0f};
					// Plain stacking takes its extents from accumulateStackExtents, which also
					// receives the context; percent stacking below uses accumulateSeriesExtents.
					BarSeriesLayout.accumulateStackExtents(series.getGroup().getSeriesList(),
							dataPoint.getIndex(), seriesMax, seriesMin, context);

					if (dataPoint.getValue() > 0)
					{
						double seriesTotal = seriesMax[0];
						heightFront = (float) (seriesTotal == 0 ? 1f
								: (seriesTotal - maxValue) / seriesTotal);
						heightBack = (float) (seriesTotal == 0 ? 1f : (seriesTotal
								- (maxValue - dataPoint.getValue())) / seriesTotal);
					}
					else
					{
						double seriesTotal = seriesMin[0];
						heightFront = (float) (seriesTotal == 0 ? 1f
								: (seriesTotal - maxValue) / seriesTotal);
						heightBack = (float) (seriesTotal == 0 ? 1f : (seriesTotal
								- (maxValue - dataPoint.getValue())) / seriesTotal);
					}
				}
				else if (ChartTypeCharacterizer.isPercentStacked(series.getChartSeries().getType()))
				{
					double[] seriesMin = {0.0f};
					double[] seriesMax = {0.0f};
					BarSeriesLayout.accumulateSeriesExtents(series.getGroup().getSeriesList(),
							dataPoint.getIndex(), seriesMax, seriesMin);

					if (dataPoint.getValue() > 0)
					{
						double seriesTotal = seriesMax[0];
						heightFront = (float) (seriesTotal == 0 ? 1f
								: (seriesTotal - maxValue) / seriesTotal);
						heightBack = (float) (seriesTotal == 0 ? 1f : (seriesTotal
								- (maxValue - dataPoint.getValue())) / seriesTotal);
					}
					else
					{
						double seriesTotal = seriesMin[0];
						heightFront = (float) (seriesTotal == 0 ? 1f
								: (seriesTotal - maxValue) / seriesTotal);
						heightBack = (float) (seriesTotal == 0 ? 1f : (seriesTotal
								- (maxValue - dataPoint.getValue())) / seriesTotal);
					}
				}
				else
				{
					// Non-stacked bars take their far-face scale from computeBarRelativeHeight,
					// while the start face stays full size.
					heightFront = (float) BarSeriesLayout.computeBarRelativeHeight(dataPoint, context);
				}
				BarChartLayout.renderCylinderShape(dataPoint, context, x, barW, barD, y, barThickness, heightFront, heightBack);
				break;

			case 3:
				// Both faces keep the full scale of 1, so this code draws a straight cylinder.
				BarChartLayout.renderCylinderShape(dataPoint, context, x, barW, barD, y, barThickness, heightFront, heightBack);
				break;

			case 4:
				if (ChartTypeCharacterizer.isStacked(series.getChartSeries().getType())
						|| ChartTypeCharacterizer.isPercentStacked(series.getChartSeries().getType()))
				{
					double[] seriesMin = {0.0f};
					double[] seriesMax = {0.0f};
					BarSeriesLayout.accumulateSeriesExtents(series.getGroup().getSeriesList(),
							dataPoint.getIndex(), seriesMax, seriesMin);

					if (dataPoint.getValue() > 0)
					{
						double seriesTotal = seriesMax[0];
						heightFront = (float) (seriesTotal == 0 ? 1f
								: (seriesTotal - maxValue) / seriesTotal);
						heightBack = (float) (seriesTotal == 0 ? 1f : (seriesTotal
								- (maxValue - dataPoint.getValue())) / seriesTotal);
					}
					else
					{
						double seriesTotal = seriesMin[0];
						heightFront = (float) (seriesTotal == 0 ? 1f
								: (seriesTotal - maxValue) / seriesTotal);
						heightBack = (float) (seriesTotal == 0 ? 1f : (seriesTotal
								- (maxValue - dataPoint.getValue())) / seriesTotal);
					}
				}
				else
				{
					heightFront = 0;
				}
				// Same taper rules as code 1, but drawn as a box.
				BarChartLayout.renderBox3DShape(dataPoint, context, x, barW, barD, y, barThickness, heightFront, heightBack);
				break;

			case 5:
				if (ChartTypeCharacterizer.isStacked(series.getChartSeries().getType()))
				{
					double[] seriesMin = {0.0f};
					double[] seriesMax = {0.0f};
					BarSeriesLayout.accumulateStackExtents(series.getGroup().getSeriesList(),
							dataPoint.getIndex(), seriesMax, seriesMin, context);

					if (dataPoint.getValue() > 0)
					{
						double seriesTotal = seriesMax[0];
						heightFront = (float) (seriesTotal == 0 ? 1f
								: (seriesTotal - maxValue) / seriesTotal);
						heightBack = (float) (seriesTotal == 0 ? 1f : (seriesTotal
								- (maxValue - dataPoint.getValue())) / seriesTotal);
					}
					else
					{
						double seriesTotal = seriesMin[0];
						heightFront = (float) (seriesTotal == 0 ? 1f
								: (seriesTotal - maxValue) / seriesTotal);
						heightBack = (float) (seriesTotal == 0 ? 1f : (seriesTotal
								- (maxValue - dataPoint.getValue())) / seriesTotal);
					}
				}
				else if (ChartTypeCharacterizer.isPercentStacked(series.getChartSeries().getType()))
				{
					double[] seriesMin = {0.0f};
					double[] seriesMax = {0.0f};
					BarSeriesLayout.accumulateSeriesExtents(series.getGroup().getSeriesList(),
							dataPoint.getIndex(), seriesMax, seriesMin);

					if (dataPoint.getValue() > 0)
					{
						double seriesTotal = seriesMax[0];
						heightFront = (float) (seriesTotal == 0 ? 1f
								: (seriesTotal - maxValue) / seriesTotal);
						heightBack = (float) (seriesTotal == 0 ? 1f : (seriesTotal
								- (maxValue - dataPoint.getValue())) / seriesTotal);
					}
					else
					{
						double seriesTotal = seriesMin[0];
						heightFront = (float) (seriesTotal == 0 ? 1f
								: (seriesTotal - maxValue) / seriesTotal);
						heightBack = (float) (seriesTotal == 0 ? 1f : (seriesTotal
								- (maxValue - dataPoint.getValue())) / seriesTotal);
					}
				}
				else
				{
					heightFront = (float) BarSeriesLayout.computeBarRelativeHeight(dataPoint, context);
				}

				// Same taper rules as code 2, but drawn as a box.
				BarChartLayout.renderBox3DShape(dataPoint, context, x, barW, barD, y, barThickness, heightFront, heightBack);
				break;

			default:
				// Unknown shape codes draw nothing, so the point gets no paths at all.
				break;
		}
	}

	/**
	 * Builds the eight corners of a possibly tapered box and adds its visible faces to the data
	 * point. Callers pass position, bar width, depth, start and signed length, which arrive here
	 * as x, dx, dy, y and dyBar.
	 */
	private static void renderBox3DShape(DataPoint2 dataPoint, ChartContext context, float x, float dx, float dy, float y,
	                                     float dyBar, float relHeightFront, float relHeightBack)
	{
		// Corners 0 and 3 belong to the start face and 1 and 2 to the far face. Each corner i has
		// a partner at i + 4 raised by the scaled width.
		PointF2[] points = (PointF2[]) SystemArray.unbox(
				SystemArray.createInstance(TypeHelper.toType(PointF2.class), 8));

		float centreOfWall = context.getWall().getCenterX();
		float z = y;
		// index offset of the opposite corner: 3 on the first pass, 1 on the second
		int offset = 3;
		PointF2.LayoutOptionsDefaults.copy();
		// The first pass draws the start face using the back scale; the second uses the front
		// scale.
		float dyCurrent = dy * relHeightBack;
		float dxCurrent = dx * relHeightBack;
		// A shrunk face is centred across the bar, for example dx 20 at scale 0.5 shifts the
		// position by 5.
		float xNegCurrent = x - dx * (1 - relHeightBack) / 2;

		for (int i = 0; i < 2; i++)
		{
			// Faces left of the wall centre use masks 0 and 3, and those right of it use 1 and 2,
			// with twice the distance to the centre.
			if (z <= centreOfWall)
			{
				float sideLength = 2 * (centreOfWall - z);
				BarSeriesLayout.computeRotatedBarPoint(context, xNegCurrent, sideLength, dyCurrent, 0).copyTo(
						points[i]);
				// The partner corner keeps X and moves up by the face's scaled width.
				points[i + 4].setX(points[i].getX());
				points[i + 4].setY(points[i].getY() - dxCurrent);

				BarSeriesLayout.computeRotatedBarPoint(context, xNegCurrent, sideLength, dyCurrent, 3)
						.copyTo(points[i + offset]);
				points[i + offset + 4].setX(points[i + offset].getX());
				points[i + offset + 4].setY(points[i + offset].getY() - dxCurrent);
			}
			else
			{
				float sideLength = 2 * (z - centreOfWall);
				BarSeriesLayout.computeRotatedBarPoint(context, xNegCurrent, sideLength, dyCurrent, 1).copyTo(
						points[i]);
				points[i + 4].setX(points[i].getX());
				points[i + 4].setY(points[i].getY() - dxCurrent);

				BarSeriesLayout.computeRotatedBarPoint(context, xNegCurrent, sideLength, dyCurrent, 2)
						.copyTo(points[i + offset]);
				points[i + offset + 4].setX(points[i + offset].getX());
				points[i + offset + 4].setY(points[i + offset].getY() - dxCurrent);
			}

			// After the first pass the opposite corner sits at index i + 1, so the second pass
			// fills 1, 2, 5 and 6.
			offset = 1;
			z += dyBar;
			xNegCurrent = x - dx * (1 - relHeightFront) / 2;
			dyCurrent = dy * relHeightFront;
			dxCurrent = dx * relHeightFront;
		}

		// A zero-length bar gets no top faces and no bar path, only an end face below.
		if (dyBar != 0)
		{
			GraphicsPath2 barTop = new GraphicsPath2();
			barTop.addPolygon(new PointF2[]
					{points[0], points[1], points[5], points[4]});
			dataPoint.setBarPath(barTop);

			GraphicsPath2 barTopExtension = new GraphicsPath2();
			barTopExtension.addPolygon(new PointF2[]
					{points[4], points[5], points[6], points[7]});
			// The raised face is shaded at 2/3 and the top face is set as the bar's path, which
			// both get added as outlines.
			dataPoint.addShadedPath(barTopExtension, 2f / 3f);

			dataPoint.addPath(barTop);
			dataPoint.addPath(barTopExtension);
		}

		// A positive length shows the far face at 0.5 shade; a negative one shows the start face
		// at shade 0.
		if (dyBar > 0)
		{
			GraphicsPath2 sideSurface = new GraphicsPath2();
			sideSurface.addPolygon(new PointF2[]
					{points[1], points[2], points[6], points[5]});
			dataPoint.addShadedPath(sideSurface, 0.5f);

			dataPoint.addPath(sideSurface);
		}
		else if (dyBar < 0)
		{
			GraphicsPath2 sideSurface = new GraphicsPath2();
			sideSurface.addPolygon(new PointF2[]
					{points[0], points[3], points[7], points[4]});
			dataPoint.addShadedPath(sideSurface, 0);

			dataPoint.addPath(sideSurface);
		}
		else
		{
			// A zero-length bar shows only the start face, shaded at 0.5.
			GraphicsPath2 sideSurface = new GraphicsPath2();
			sideSurface.addPolygon(new PointF2[]
					{points[0], points[3], points[7], points[4]});
			dataPoint.addShadedPath(sideSurface, 0.5f);

			dataPoint.addPath(sideSurface);
		}
	}

	/**
	 * Builds the elliptical rings at both ends of a possibly tapered cylinder, shades the visible
	 * curved side in strips and draws the end faces. Callers pass position, width, depth, start
	 * and length, which arrive here as x, y, z, x2 and dyBar.
	 */
	private static void renderCylinderShape(DataPoint2 dataPoint, ChartContext context, float x, float y, float z,
											float x2, float dyBar, float relHeightFront, float relHeightBack)
	{
		int i;

		float currentY = x2;
		float centreOfWall = context.getWall().getCenterX();

		// Both rings are keyed by whole degrees 0 to 360, and the later loops look up every one of
		// those keys.
		final Dictionary<Integer, PointF2> visiblePointsTop = new Dictionary<Integer, PointF2>();
		final Dictionary<Integer, PointF2> visiblePointsBottom = new Dictionary<Integer, PointF2>();
		// ry is the bar's centre across its width, from which each ring point is offset.
		float ry = x - y / 2;

		// Each step fills four mirrored keys: angle, 180 - angle, 180 + angle and 360 - angle. The
		// 91 steps try 364 inserts, and after the duplicate keys 180, 90 and 270 are skipped,
		// exactly 361 keys remain.
		for (int angle = 0; angle <= 90; angle++)
		{
			// The ring point is offset across the bar by half the scaled width times cos and moved
			// along the depth by the scaled depth times sin.
			float deltaHY = (float) (z * relHeightBack * MathUtil.sin(angle * Math.PI / 180));
			float deltaHXPlus = (float) (ry - (y * relHeightBack / 2) * MathUtil.cos(angle * Math.PI / 180));
			float deltaHXMinus = (float) (ry + (y * relHeightBack / 2) * MathUtil.cos(angle * Math.PI / 180));

			// As for boxes, the ring's side of the wall centre picks the mask pair and the
			// distance, which is twice the gap.
			if (currentY <= centreOfWall)
			{

				float deltaFY = 2f * (centreOfWall - currentY);

				// The guard keeps the first value for keys that repeat, such as key 180 at angle
				// 0, because adding an existing key is not attempted.
				if (!visiblePointsTop.containsKey(180 - angle))
				{
					PointF2 mappedPoint = BarSeriesLayout
							.computeRotatedBarPoint(context, deltaHXPlus, deltaFY, deltaHY, 0).copy();
					visiblePointsTop.addItem(180 - angle, mappedPoint);
				}

				if (!visiblePointsTop.containsKey(180 + angle))
				{
					PointF2 mappedPoint = BarSeriesLayout
							.computeRotatedBarPoint(context, deltaHXMinus, deltaFY, deltaHY, 0).copy();
					visiblePointsTop.addItem(180 + angle, mappedPoint);
				}

				if (!visiblePointsTop.containsKey(angle))
				{
					PointF2 mappedPoint = BarSeriesLayout
							.computeRotatedBarPoint(context, deltaHXPlus, deltaFY, deltaHY, 3).copy();
					visiblePointsTop.addItem(angle, mappedPoint);
				}

				if (!visiblePointsTop.containsKey(360 - angle))
				{
					PointF2 mappedPoint = BarSeriesLayout
							.computeRotatedBarPoint(context, deltaHXMinus, deltaFY, deltaHY, 3).copy();
					visiblePointsTop.addItem(360 - angle, mappedPoint);
				}
			}
			else
			{
				float deltaFY = 2f * (currentY - centreOfWall);

				if (!visiblePointsTop.containsKey(180 - angle))
				{
					PointF2 mappedPoint = BarSeriesLayout
							.computeRotatedBarPoint(context, deltaHXPlus, deltaFY, deltaHY, 1).copy();
					visiblePointsTop.addItem(180 - angle, mappedPoint);
				}

				if (!visiblePointsTop.containsKey(180 + angle))
				{
					PointF2 mappedPoint = BarSeriesLayout
							.computeRotatedBarPoint(context, deltaHXMinus, deltaFY, deltaHY, 1).copy();
					visiblePointsTop.addItem(180 + angle, mappedPoint);
				}

				if (!visiblePointsTop.containsKey(angle))
				{
					PointF2 mappedPoint = BarSeriesLayout
							.computeRotatedBarPoint(context, deltaHXPlus, deltaFY, deltaHY, 2).copy();
					visiblePointsTop.addItem(angle, mappedPoint);
				}

				if (!visiblePointsTop.containsKey(360 - angle))
				{
					PointF2 mappedPoint = BarSeriesLayout
							.computeRotatedBarPoint(context, deltaHXMinus, deltaFY, deltaHY, 2).copy();
					visiblePointsTop.addItem(360 - angle, mappedPoint);
				}
			}

			// The far ring sits at the start plus the signed length and uses the front scale.
			float nextY = currentY + dyBar;

			deltaHY = (float) (z * relHeightFront * MathUtil.sin(angle * Math.PI / 180));
			deltaHXPlus = (float) (ry - (y * relHeightFront / 2) * MathUtil.cos(angle * Math.PI / 180));
			deltaHXMinus = (float) (ry + (y * relHeightFront / 2) * MathUtil.cos(angle * Math.PI / 180));

			if (nextY <= centreOfWall)
			{
				float deltaFY = 2f * (centreOfWall - nextY);

				if (!visiblePointsBottom.containsKey(180 - angle))
				{
					PointF2 mappedPoint = BarSeriesLayout
							.computeRotatedBarPoint(context, deltaHXPlus, deltaFY, deltaHY, 0).copy();
					visiblePointsBottom.addItem(180 - angle, mappedPoint);
				}

				if (!visiblePointsBottom.containsKey(180 + angle))
				{
					PointF2 mappedPoint = BarSeriesLayout
							.computeRotatedBarPoint(context, deltaHXMinus, deltaFY, deltaHY, 0).copy();
					visiblePointsBottom.addItem(180 + angle, mappedPoint);
				}

				if (!visiblePointsBottom.containsKey(angle))
				{
					PointF2 mappedPoint = BarSeriesLayout
							.computeRotatedBarPoint(context, deltaHXPlus, deltaFY, deltaHY, 3).copy();
					visiblePointsBottom.addItem(angle, mappedPoint);
				}

				if (!visiblePointsBottom.containsKey(360 - angle))
				{
					PointF2 mappedPoint = BarSeriesLayout
							.computeRotatedBarPoint(context, deltaHXMinus, deltaFY, deltaHY, 3).copy();
					visiblePointsBottom.addItem(360 - angle, mappedPoint);
				}
			}
			else
			{
				float deltaFY = 2f * (nextY - centreOfWall);

				if (!visiblePointsBottom.containsKey(180 - angle))
				{
					PointF2 mappedPoint = BarSeriesLayout
							.computeRotatedBarPoint(context, deltaHXPlus, deltaFY, deltaHY, 1).copy();
					visiblePointsBottom.addItem(180 - angle, mappedPoint);
				}

				if (!visiblePointsBottom.containsKey(180 + angle))
				{
					PointF2 mappedPoint = BarSeriesLayout
							.computeRotatedBarPoint(context, deltaHXMinus, deltaFY, deltaHY, 1).copy();
					visiblePointsBottom.addItem(180 + angle, mappedPoint);
				}

				if (!visiblePointsBottom.containsKey(angle))
				{
					PointF2 mappedPoint = BarSeriesLayout
							.computeRotatedBarPoint(context, deltaHXPlus, deltaFY, deltaHY, 2).copy();
					visiblePointsBottom.addItem(angle, mappedPoint);
				}

				if (!visiblePointsBottom.containsKey(360 - angle))
				{
					PointF2 mappedPoint = BarSeriesLayout
							.computeRotatedBarPoint(context, deltaHXMinus, deltaFY, deltaHY, 2).copy();
					visiblePointsBottom.addItem(360 - angle, mappedPoint);
				}
			}
		}

		// Each ring's highest and lowest points, and the angles they occur at, bound the
		// silhouette and the side strips.
		PointF2 maxPointTop = new PointF2();
		PointF2 minPointTop = new PointF2();
		int startAngleTip = 0;
		int endAngleTip = 0;
		PointF2 maxPointBottom = new PointF2();
		PointF2 minPointBottom = new PointF2();
		int startAngleBase = 0;
		int endAngleBase = 0;

		PointF2[] maxTop = {maxPointTop};
		PointF2[] minTop = {minPointTop};
		int[] startTip = {startAngleTip};
		int[] endTip = {endAngleTip};
		// One-element arrays act as out values; the copies back into the locals keep these
		// variables current for the drawing below.
		findExtremePoints(visiblePointsTop, maxTop, minTop, startTip, endTip);
		maxTop[0].copyTo(maxPointTop);
		minTop[0].copyTo(minPointTop);
		startAngleTip = startTip[0];
		endAngleTip = endTip[0];

		PointF2[] maxBottom = {maxPointBottom};
		PointF2[] minBottom = {minPointBottom};
		int[] startBase = {startAngleBase};
		int[] endBase = {endAngleBase};
		findExtremePoints(visiblePointsBottom, maxBottom, minBottom, startBase, endBase);
		maxBottom[0].copyTo(maxPointBottom);
		minBottom[0].copyTo(minPointBottom);
		startAngleBase = startBase[0];
		endAngleBase = endBase[0];

		// The side is only drawn for a non-zero length, as a fan of quadrilateral strips across
		// the ring half set out below, shifted by the X rotation.
		if (dyBar != 0)
		{
			// the side surface is drawn between 90 and 270 degrees
			int startAngle = 90;
			int endAngle = 270;

			float angleRange = 0.5f;
			int rotX = context.getRotationX2();
			float angleInterval = 11.75f;
			float angle = 11.75f;
			// The sweep starts at 90 minus the rotation, for example 70 for a rotation of 20, and
			// runs to 270 minus the rotation.
			float angleCounter = startAngle - rotX;

			while (angleCounter <= endAngle - rotX)
			{
				// Keys are taken modulo 360 so the sweep can wrap past the top of the ring.
				int start = TypeHelper.castToInt(angleCounter % 360, 13);

				PointF2 firstPointTip = visiblePointsTop.get_Item(start).copy();
				PointF2 firstPointBase = visiblePointsBottom.get_Item(start).copy();

				// The first strip starts at the rings' lowest points rather than at the exact
				// angle key, so the side meets the silhouette.
				if (angleCounter == startAngle - rotX)
				{
					minPointTop.copyTo(firstPointTip);
					minPointBottom.copyTo(firstPointBase);
				}

				angle = angleInterval;
				// At offsets 30 (rotation up to 30), 75, or 120 (rotation above 30) from 90, the
				// strip is twice the usual 11.75 degrees wide.
				if (angleCounter - startAngle == 30 && rotX <= 30 || angleCounter - startAngle == 75
						|| angleCounter - startAngle == 120 && rotX > 30)
				{
					angle = 2 * angleInterval;
				}
				// first interval
				if (angleCounter == startAngle - rotX)
				{
					// The first strip takes the rotation's remainder, for example a rotation of 20
					// gives 20 mod 11.75 = 8.25 degrees, so later strips fall on a shared grid.
					if (rotX % angleInterval != 0)
						angle = rotX % angleInterval;
				}

				// A strip that would pass the sweep's end is clamped to the end angle, so the last
				// strip may be narrower.
				int finishAngleTip = angleCounter + angle > endAngle - rotX ? (endAngle - rotX) % 360
						: TypeHelper.castToInt((angleCounter + angle) % 360, 13);
				int finishAngleBase = angleCounter + angle > endAngle - rotX ? (endAngle - rotX) % 360
						: TypeHelper.castToInt((angleCounter + angle) % 360, 13);

				PointF2 lastPointTip = visiblePointsTop.get_Item(finishAngleTip).copy();
				PointF2 finishPointBase = visiblePointsBottom.get_Item(finishAngleBase).copy();

				// The last strip ends at the rings' highest points, closing the side against the
				// silhouette line.
				if (angleCounter + angle >= endAngle - rotX)
				{
					maxPointTop.copyTo(lastPointTip);
					maxPointBottom.copyTo(finishPointBase);
				}

				GraphicsPath2 drawnPolygon = new GraphicsPath2();

				int interval = TypeHelper.castToInt(angle, 13);

				PointF2[] tipPoints = (PointF2[]) SystemArray.unbox(
						SystemArray.createInstance(TypeHelper.toType(PointF2.class), interval + 1));
				int tipIndex = 0;
				for (int tipAngle = TypeHelper.castToInt(angleCounter, 13); tipAngle <= TypeHelper.castToInt(
						angleCounter, 13) + TypeHelper.castToInt(angle, 13); tipAngle++)
				{
					PointF2 point = visiblePointsTop.get_Item(tipAngle % 360);
					point.copyTo(tipPoints[tipIndex]);
					tipIndex++;
				}
				// Each strip is a quadrilateral: along the start ring, across to the far ring,
				// back along it and down to close.
				drawnPolygon.addLine(firstPointTip.copy(), lastPointTip.copy());

				drawnPolygon.addLine(lastPointTip.copy(), finishPointBase.copy());

				PointF2[] basePoints = (PointF2[]) SystemArray.unbox(
						SystemArray.createInstance(TypeHelper.toType(PointF2.class), interval + 1));
				int baseIndex = 0;
				for (int baseAngle = TypeHelper.castToInt(angleCounter, 13) + TypeHelper.castToInt(
						angle, 13); baseAngle >= TypeHelper.castToInt(angleCounter, 13); baseAngle--)
				{
					PointF2 point = visiblePointsBottom.get_Item(baseAngle % 360);
					point.copyTo(basePoints[baseIndex]);
					baseIndex++;
				}

				drawnPolygon.addLine(finishPointBase.copy(), firstPointBase.copy());
				drawnPolygon.addLine(firstPointBase.copy(), firstPointTip.copy());

				float red;
				// The shade rises by 0.5 per 180 degrees up to an offset of 30 (or 120 above a
				// 30-degree rotation) and then falls. For example, a rotation of 20 first gives
				// 11/12 - 20/360, about 0.861.
				if (rotX >= 0 && rotX <= 30)
				{
					if (angleCounter - startAngle <= 30)
					{
						red = 11f / 12 + 1f / 2 * ((angleCounter - startAngle) / 180F);
					}
					else
					{
						red = 13f / 12 + (-1f / 2) * ((angleCounter - startAngle) / 180F);
					}
				}
				else
				{
					if (angleCounter - startAngle <= 120)
					{
						red = 0.6666666F + 1f / 2 * ((angleCounter - startAngle) / 180F);
					}
					else
					{
						red = 4f / 3 + (-1f / 2) * ((angleCounter - startAngle) / 180F);
					}
				}
				// A shade of exactly 1 is nudged just below 1.
				if (red == 1F)
				{
					red = red - 0.011111111F;
				}
				dataPoint.addShadedPath(drawnPolygon, red);

				angleCounter += angle;
			}
		}

		// The arrays hold all 361 ring points, so index i matches angle key i in the loop below.
		PointF2[] finalPolygon = (PointF2[]) SystemArray.unbox(
				SystemArray.createInstance(TypeHelper.toType(PointF2.class), visiblePointsTop.size()));
		PointF2[] basePolygon = (PointF2[]) SystemArray.unbox(
				SystemArray.createInstance(TypeHelper.toType(PointF2.class), visiblePointsBottom.size()));
		for (i = 0; i <= 360; i++)
		{
			PointF2 point = visiblePointsTop.get_Item(i);
			point.copyTo(finalPolygon[i]);
			PointF2 pointB = visiblePointsBottom.get_Item(i);
			pointB.copyTo(basePolygon[i]);
		}

		GraphicsPath2 tipPath = new GraphicsPath2();
		tipPath.addClosedCurve(finalPolygon);

		GraphicsPath2 basePath = new GraphicsPath2();
		basePath.addClosedCurve(basePolygon);

		// With a non-zero Y rotation the rings appear as ellipses: the visible end face is shaded
		// and its curved surface drawn from the start ring's extreme angles.
		if (context.getRotationY2() != 0)
		{
			if (dyBar > 0)
			{
				dataPoint.addShadedPath(basePath, 0.7f);
				dataPoint.addPath(basePath);
				BarSeriesLayout.drawCurvedSurface(dataPoint, startAngleTip, endAngleTip, visiblePointsTop);
			}
			else if (dyBar < 0)
			{
				dataPoint.addShadedPath(tipPath, 0.0f);
				dataPoint.addPath(tipPath);
				BarSeriesLayout.drawCurvedSurface(dataPoint, startAngleTip, endAngleTip, visiblePointsBottom);
			}
			else
			{
				dataPoint.addShadedPath(tipPath, 0.7f);
				dataPoint.addPath(tipPath);
			}
		}
		else
		{
			// With no Y rotation the rings are seen edge-on, so each is drawn as one line between
			// its lowest and highest points.
			PointF2 corner1 = new PointF2(minPointTop.getX(), minPointTop.getY());
			PointF2 corner2 = new PointF2(maxPointTop.getX(), maxPointTop.getY());

			dataPoint.addLine(corner1, corner2);

			PointF2 top2 = new PointF2(minPointBottom.getX(), minPointBottom.getY());
			PointF2 bottom2 = new PointF2(maxPointBottom.getX(), maxPointBottom.getY());

			dataPoint.addLine(top2, bottom2);
		}

		// For a non-zero length, the two silhouette edges join the rings' lowest points and their
		// highest points.
		if (dyBar != 0)
		{
			PointF2 root = new PointF2(minPointTop.getX(), minPointTop.getY());
			PointF2 edge = new PointF2(minPointBottom.getX(), minPointBottom.getY());
			dataPoint.addLine(root, edge);

			PointF2 root2 = new PointF2(maxPointTop.getX(), maxPointTop.getY());
			PointF2 edge2 = new PointF2(maxPointBottom.getX(), maxPointBottom.getY());
			dataPoint.addLine(root2, edge2);
		}
	}

	/**
	 * Finds the point with the largest Y and the one with the smallest Y in a ring, reporting the
	 * key of each through the one-element out arrays.
	 */
	private static void findExtremePoints(
			Dictionary<Integer, PointF2> points, PointF2[] maxPoint,
			PointF2[] minPoint,
			int[] startAngle, int[] endAngle
	)
	{
		// Both results start at the default point, which marks them as unset so the first entry is
		// taken.
		PointF2.LayoutOptionsDefaults.copyTo(maxPoint[0]);
		PointF2.LayoutOptionsDefaults.copyTo(minPoint[0]);

		startAngle[0] = endAngle[0] = 0;

		Iterator iterator = points.iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair<Integer, PointF2> keyValuePair = (KeyValuePair<Integer, PointF2>) iterator.next();
				// Strict comparisons keep the first point met on ties, so results depend on the
				// dictionary's iteration order.
				if (PointF2.areEqual(maxPoint[0], PointF2.LayoutOptionsDefaults) ||
					keyValuePair.getValue().getY() > maxPoint[0].getY())
				{
					keyValuePair.getValue().copyTo(maxPoint[0]);
					startAngle[0] = keyValuePair.getKey();
				}

				if (PointF2.areEqual(minPoint[0], PointF2.LayoutOptionsDefaults) ||
					keyValuePair.getValue().getY() < minPoint[0].getY())
				{
					keyValuePair.getValue().copyTo(minPoint[0]);
					endAngle[0] = keyValuePair.getKey();
				}
			}
		}
		finally
		{
			// The iterator is disposed when it supports it, even if the scan throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * One measured stacked segment waiting to be drawn once its category is complete.
	 */
	private static class BarSegment
	{
		private DataPoint2 point;
		private float left;
		/**
		 * Start position along the value direction, after any left-edge clipping.
		 */
		private float top;
		/**
		 * Signed length along the value direction; it is negative for bars on a reversed axis, and
		 * top plus height is the sort key in insertSegmentSorted.
		 */
		private float height;
		/**
		 * The stack bottom value, which renderBarShape uses for tapering.
		 */
		private double value;

		public BarSegment(DataPoint2 point, float left, float top, float height, double value)
		{
			this.point = point;
			this.left = left;
			this.top = top;
			this.height = height;
			this.value = value;
		}

		public final DataPoint2 getPoint()
		{
			return point;
		}

		public final float getLeft()
		{
			return left;
		}

		public final float getTop()
		{
			return top;
		}

		public final float getHeight()
		{
			return height;
		}

		public final double getValue()
		{
			return value;
		}
	}
}
