/*
 * Draws 3-D column charts as ribbons: in the clustered methods each series becomes one ribbon
 * joining its columns, and in the stacked methods each series becomes a band resting on the rows
 * below it. For clustered charts, each point gets a base face and a value face from
 * BarSeriesLayout.computeBarFacePoints. These pairs go one series at a time to
 * drawColumnConnectors, which draws the joining faces through drawSegmentFill and drawRibbonFill;
 * labels then go to BarSeriesLayout.drawBarLabels. For stacked charts, the methods build rows of
 * corner pairs with computeBarCorners: a bottom row, then one row per series. drawSeriesConnectors
 * fills between rows, using computeCrossingPoint, isTrendingOut and intersectSegments to find
 * where edges cross. A category axis type of 1 on the primary value axis sends both public entry
 * points to by-category variants. All working buffers are locals and the class keeps no state.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.common.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.common.api.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.common.api.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.common.api.slides.ms.System.SystemArray;

/**
 * Renders clustered and stacked column charts as connected 3-D ribbons.
 */
class ClusteredColumnRenderer extends CloneableBase
{
	/**
	 * The class has no fields and its drawing methods are static, reading every layout value from
	 * the ChartContext argument passed to them.
	 */
	public ClusteredColumnRenderer()
	{
	}

	/**
	 * Draws the clustered columns
	 */
	static void drawClusteredColumns( float rotationAngle, double valueOrigin, int numberOfPoints, ChartContext context )
	{
		// Fewer than two points leaves no pair of columns to join into a ribbon, so the method
		// returns before drawing any face or label.
		if ( numberOfPoints < 2 )
		{
			return;
		}

		// Get all the series
		List<ChartSeriesWrapper> seriesList = context.getAllSeries();

		// Get the axes
		AxisRenderer categoryAxis = context.getPrimaryCategoryAxis();

		// A type of 1 hands the whole job to drawColumnsByCategory, which places columns by
		// category value; any other type uses evenly spaced slots, one per point index.
		if ( context.getPrimaryValueAxis().getAxis().getCategoryAxisType() != 1 )
		{
			// Column depth as a fraction of one slot: the minimum depth percent over 100, so 50
			// gives 0.5.
			final float depthWidthRatio = context.getMinDepthPercent() / 100.0f;
			// The gap depth is read from the parent group of the chart's first series, so at least
			// one series must exist; the mask keeps only its low 16 bits, giving an unsigned value
			// from 0 to 65535 that is used as a percent.
			final float gapWidthRatio = context.getChart().getChartData().getSeries().get_Item( 0 )
					.getParentSeriesGroup().getGapDepth() & 0xffff;
			final float gapRatio = gapWidthRatio / 100.0f;
			float columnWidth = 0;
			float y2_base = 0;

			// Filled with two entries per point, the base face and then the value face, for the
			// current series only; it is cleared after each series so drawColumnConnectors
			// receives exactly one ribbon's faces at a time.
			List<PointF2[]> segments = new List<PointF2[]>();
			// Columns sit between axis marks when the value axis says so or a data table is shown;
			// each point then owns a full slot and is shifted right by half a slot further down.
			boolean addZeroColumn = context.getPrimaryValueAxis().isBetweenCategories()
					|| context.getChart().hasDataTable();

			int divisor;
			// Example: a wall 400 wide with 5 points gives slots of 80 between marks (divisor 5),
			// or slots of 100 on the marks (divisor 4), where the first and last columns sit on
			// the wall edges.
			if ( addZeroColumn )
			{
				divisor = numberOfPoints;
			}
			else
			{
				divisor = numberOfPoints - 1;
				if ( divisor == 0 )
				{
					divisor = 1;
				}
			}

			// Compute the width of a column
			float pointWidth = context.getWall().getWidth() / divisor;
			// The column thickness is the slot width times the depth ratio, divided by one plus
			// the gap ratio. Example: slot 100, minimum depth 50 percent and gap depth 150 give
			// 100 * 0.5 / 2.5 = 20.
			float depthWidth = pointWidth * depthWidthRatio;
			depthWidth = depthWidth / ( gapRatio + 1 );
			columnWidth = depthWidth;
			List<TextLineInfo> transformedLabels = new List<TextLineInfo>();
			// Holds the last non-empty point of the current series, which supplies fill and
			// outline for the whole ribbon; it stays null when all points are empty, and
			// drawColumnConnectors then draws nothing.
			DataPoint2 previousPoint;

			// Rotation picks the drawing order: in [0,90) and [180,270) series start from the last
			// one, in [90,180) and [270,360) from the first. A rotation of 360 or more, or below
			// 0, matches neither branch and draws nothing.
			if ( ( context.getRotationY2() >= 0 && context.getRotationY2() < 90 )
					|| ( context.getRotationY2() >= 180 && context.getRotationY2() < 270 ) )
			{
				// Loop through all the series in reverse order
				for ( int j = 0; j < seriesList.size(); j++ )
				{
					// Get the series (x order reversed)
					int displaySeriesIndex = j;
					// Each flip maps k to size - 1 - k, so two flips cancel. Example with 3 series
					// at rotation 45: j = 0 draws series 2. At rotation 200 the second flip brings
					// it back to series 0, and a reversed series axis flips once more.
					displaySeriesIndex = seriesList.size() - 1 - displaySeriesIndex;
					
					if ( context.getRotationY2() >= 180 && context.getRotationY2() < 270 )
					{
						displaySeriesIndex = seriesList.size() - 1 - displaySeriesIndex;
					}
			
					if ( context.getSeriesAxis2().getAxis().isPlotOrderReversed() )
					{
						displaySeriesIndex = seriesList.size() - 1 - displaySeriesIndex;
					}
					ChartSeriesWrapper series = seriesList.get_Item( displaySeriesIndex );
					previousPoint = null;

					// Get the series index
					int seriesIndex = series.getSeriesIndex();

					// Get the data points
					List<DataPoint2> points = series.getPoints();

					// Loop through the data points	
					for ( int i = 0; i < numberOfPoints; i++ )
					{
						// Between 180 and 270 degrees the points are also walked right to left, so
						// column slots are visited in mirrored order; pointIndex may flip again
						// below for a reversed value axis.
						int currentPointIndex = i;
						if ( context.getRotationY2() >= 180 && context.getRotationY2() < 270 )
						{
							currentPointIndex = numberOfPoints - 1 - currentPointIndex;
						}
						// Left edge of this column's slot, measured from the wall's left side in
						// steps of pointWidth.
						float x2 = context.getWall().getLeft() + pointWidth * currentPointIndex;

						if ( addZeroColumn )
						{
							// Align the column with the appropriate axis mark
							x2 = x2 + pointWidth / 2;
						}

						// Get the point
						int pointIndex = currentPointIndex;
						// A reversed value axis reads the data from the other end while keeping
						// the slot position, so with 5 points the point at index 4 is drawn in
						// slot 0.
						if ( context.getPrimaryValueAxis().getAxis().isPlotOrderReversed() )
						{
							pointIndex = numberOfPoints - 1 - pointIndex;
						}
						// The series must hold at least numberOfPoints entries; an entry may be
						// null and is then treated as empty.
						DataPoint2 point = points.get_Item( pointIndex );

						// Get the point value
						double value = 0;
						// A null or empty point keeps value 0, so its value face lies at the
						// origin and the ribbon still gets an entry for this slot; only non-empty
						// points update previousPoint.
						if ( point != null )
						{
							if ( !point.isEmpty() )
							{
								value = point.getValue();
								previousPoint = point;
							}
						}

						// Compute the y2 position of the value
						float y2_top = ( (float) ( valueOrigin - value ) / (float) ( categoryAxis.getMaxValue() - categoryAxis
								.getMinValue() ) ) * context.getWall().getHeight();

						// A reversed primary category axis mirrors the offset about the origin, so
						// -50 becomes 50.
						if ( context.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed() )
						{
							y2_top = -( y2_top );
						}

						// Two faces per slot, one at offset y2_base, which stays 0, and one at the
						// value offset, both placed as series seriesIndex + 1 of the series count.
						// drawColumnConnectors reads the list back in this exact pair order, so
						// the order of these two adds must be kept.
						PointF2[] points1 = BarSeriesLayout.computeBarFacePoints( rotationAngle, y2_base, x2, columnWidth, seriesIndex + 1,
									seriesList.size(), context );
						segments.addItem( points1 );

						PointF2[] points2 = BarSeriesLayout.computeBarFacePoints( rotationAngle, y2_top, x2, columnWidth, seriesIndex + 1,
									seriesList.size(), context );
						segments.addItem( points2 );

						// Only points with data get a label, placed halfway between matching
						// corners of the base and value faces: corner 1 for rotations in [90,270),
						// corner 0 otherwise.
						if ( point != null && !point.isEmpty() )
						{
							PointF2 location = new PointF2( 0, 0 );

							if ( context.getRotationY2() >= 90 && context.getRotationY2() < 270 )
							{
								location.setX( ( points1[1].getX() + points2[1].getX() ) / 2 );
								location.setY( ( points1[1].getY() + points2[1].getY() ) / 2 );
							}
							else
							{
								location.setX( ( points1[0].getX() + points2[0].getX() ) / 2 );
								location.setY( ( points1[0].getY() + points2[0].getY() ) / 2 );
							}
							// The label records the series index and the data index after any
							// value-axis reversal, so it is tied to the point that was read, not
							// to the slot.
							TextLineInfo transformedLabel = new TextLineInfo( seriesIndex, pointIndex, location.cloneValue() );
							transformedLabels.addItem( transformedLabel );
						}
					}	// End of data point loop

					// This series' ribbon is drawn before the next series is processed, so the
					// series order chosen above decides which ribbon paints over which.
					drawColumnConnectors( context, previousPoint, segments );

					// Clearing here keeps faces of one series from leaking into the next series'
					// ribbon.
					segments.clear();

					// Render the labels
					BarSeriesLayout.drawBarLabels( transformedLabels, context );

					// Labels are handed to drawBarLabels right after their own ribbon and then
					// cleared, so each call receives only this series' labels.
					transformedLabels.clear();
				}	// End of series loop
			}	// End of right side of chart case
			else if ( ( context.getRotationY2() >= 90 && context.getRotationY2() < 180 )
					|| ( context.getRotationY2() >= 270 && context.getRotationY2() < 360 ) )
			{
				// Loop through all the series
				for ( int j = 0; j < seriesList.size(); j++ )
				{
					int displaySeriesIndex = j;
					
					// In this branch series start from the first one; the [270,360) band reverses
					// them and a reversed series axis flips the order again.
					if ( context.getRotationY2() >= 270 && context.getRotationY2() < 360 )
					{
						displaySeriesIndex = seriesList.size() - 1 - displaySeriesIndex;
					}

					if ( context.getSeriesAxis2().getAxis().isPlotOrderReversed() )
					{
						displaySeriesIndex = seriesList.size() - 1 - displaySeriesIndex;
					}
					ChartSeriesWrapper series = seriesList.get_Item( displaySeriesIndex );
					previousPoint = null;

					int seriesIndex = series.getSeriesIndex();

					// Get the data points
					List<DataPoint2> points = series.getPoints();

					// Loop through the data points	
					for ( int i = 0; i < numberOfPoints; i++ )
					{
						int currentDataPointIndex = i;
						// In [270,360) the points are walked right to left, mirroring slot order
						// just as the first branch does for [180,270).
						if ( context.getRotationY2() >= 270 && context.getRotationY2() < 360 )
						{
							currentDataPointIndex = numberOfPoints - 1 - currentDataPointIndex;
						}
						
						float x2 = context.getWall().getLeft() + pointWidth * currentDataPointIndex;

						if ( addZeroColumn )
						{
							// Align the column with the appropriate axis mark
							x2 = x2 + pointWidth / 2;
						}

						// Get the point
						int pointIndex = currentDataPointIndex;
						if ( context.getPrimaryValueAxis().getAxis().isPlotOrderReversed() )
						{
							pointIndex = numberOfPoints - 1 - pointIndex;
						}
						DataPoint2 point = points.get_Item( pointIndex );

						// Get the point value
						double value = 0;

						if ( point != null )
						{
							if ( !point.isEmpty() )
							{
								value = point.getValue();
								previousPoint = point;
							}
						}

						// Compute the y2 position of the value
						float y2_top = ( (float) ( valueOrigin - value ) / (float) ( categoryAxis.getMaxValue() - categoryAxis
								.getMinValue() ) ) * context.getWall().getHeight();

						if ( context.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed() )
						{
							y2_top = -( y2_top );
						}

						PointF2[] points1 = BarSeriesLayout.computeBarFacePoints( rotationAngle, y2_base, x2, columnWidth, seriesIndex + 1,
									seriesList.size(), context );
						segments.addItem( points1 );

						PointF2[] points2 = BarSeriesLayout.computeBarFacePoints( rotationAngle, y2_top, x2, columnWidth, seriesIndex + 1,
									seriesList.size(), context );
						segments.addItem( points2 );

						if ( point != null && !point.isEmpty() )
						{
							PointF2 location = new PointF2( 0, 0 );

							// Same label corner rule as the first branch; within this branch the
							// [90,180) band takes corner 1 and the [270,360) band corner 0.
							if ( context.getRotationY2() >= 90 && context.getRotationY2() < 270 )
							{
								location.setX( ( points1[1].getX() + points2[1].getX() ) / 2 );
								location.setY( ( points1[1].getY() + points2[1].getY() ) / 2 );
							}
							else
							{
								location.setX( ( points1[0].getX() + points2[0].getX() ) / 2 );
								location.setY( ( points1[0].getY() + points2[0].getY() ) / 2 );
							}
							TextLineInfo transformedLabel = new TextLineInfo( seriesIndex, pointIndex, location.cloneValue() );
							transformedLabels.addItem( transformedLabel );
						}
					}	// End of data point loop

					// Drawn per series, as in the first branch, and both buffers are reset
					// afterwards.
					drawColumnConnectors( context, previousPoint, segments );

					segments.clear();

					// Render the labels
					BarSeriesLayout.drawBarLabels( transformedLabels, context );

					transformedLabels.clear();
				}	// End of series loop
			}	// End of left side of chart case
		}
		else
		{
			// numberOfPoints is not passed on; the by-category variant takes its column count from
			// the category values.
			drawColumnsByCategory( rotationAngle, valueOrigin, context );
		}
	}	// End of draw clustered method

	/**
	 * Draws the clustered columns positioned by the category values
	 */
	private static void drawColumnsByCategory( float rotationAngle, double valueOrigin, ChartContext context )
	{
		// Get all the series
		List<ChartSeriesWrapper> seriesList = context.getAllSeries();

		// Get the axes
		AxisRenderer valueAxis = context.getPrimaryValueAxis();
		// The y span comes from the primary category axis renderer, as in drawClusteredColumns,
		// while valueAxis supplies the base unit scale, the minimum used as the x origin and the
		// division count.
		AxisRenderer categoryAxis = context.getPrimaryCategoryAxis();

		final float depthWidthRatio = context.getMinDepthPercent() / 100.0f;
		final float gapWidthRatio = context.getChart().getChartData().getSeries().get_Item( 0 )
				.getParentSeriesGroup().getGapDepth() & 0xffff;
		final float gapRatio = gapWidthRatio / 100.0f;
		float columnWidth = 0;
		float y2_base = 0;

		List<TextLineInfo> transformedLabels = new List<TextLineInfo>();
		// Unit in which each category value is converted by NumberFormatter into an x offset
		// counted in slots.
		int baseUnitScale = valueAxis.getAxis().getBaseUnitScale();

		boolean addZeroColumn = context.getPrimaryValueAxis().isBetweenCategories()
				|| context.getChart().hasDataTable();

		// The slot count comes from the value axis division count rather than the point count; a
		// count of zero makes pointWidth infinite in float arithmetic.
		int divisor = context.getPrimaryValueAxis().getDivisionCount();

		// Compute the width of a column
		float pointWidth = context.getWall().getWidth() / divisor;
		float depthWidth = pointWidth * depthWidthRatio;
		depthWidth = depthWidth / ( gapRatio + 1 );
		columnWidth = depthWidth;
		List<PointF2[]> segments = new List<PointF2[]>();

		List<ChartSeriesWrapper> groups = seriesList;

		// Category values whose entries are cast to Integer below; the list's size, not the series
		// length, sets how many columns each series gets, and each series must hold at least that
		// many points.
		List categoryInfo = AxisValues.getValues( context.getPrimaryCategories(), false );
		int pointCount = categoryInfo.size();

		// Same rotation bands, series ordering and per-series drawing as drawClusteredColumns;
		// only the x position of each column differs.
		if ( ( context.getRotationY2() >= 0 && context.getRotationY2() < 90 )
				|| ( context.getRotationY2() >= 180 && context.getRotationY2() < 270 ) )
		{
			// Loop through all the series in reverse order
			for ( int i = 0; i < groups.size(); i++ )
			{
				// Get the series (x order reversed)
				int displaySeriesIndex = groups.size() - 1 - i;
				if ( context.getRotationY2() >= 180 && context.getRotationY2() < 270 )
				{
					displaySeriesIndex = groups.size() - 1 - displaySeriesIndex;
				}
				if ( context.getSeriesAxis2().getAxis().isPlotOrderReversed() )
				{
					displaySeriesIndex = groups.size() - 1 - displaySeriesIndex;
				}
				ChartSeriesWrapper series = groups.get_Item( displaySeriesIndex );
				DataPoint2 previousPoint = null;

				int seriesIndex = series.getSeriesIndex();

				// Get the data points
				List<DataPoint2> points = series.getPoints();

				// Loop through the data points
				for ( int j = 0; j < pointCount; j++ )
				{
					int currentDataPointIndex = j;
					if ( context.getRotationY2() >= 180 && context.getRotationY2() < 270 )
					{
						currentDataPointIndex = pointCount - 1 - currentDataPointIndex;
					}
					// The x offset is pointWidth times NumberFormatter.getUnitOffset for the
					// category value converted to baseUnitScale units, taking the value axis
					// minimum as a 64-bit integer. For example, an offset of 3 with slots of 20
					// puts the column 60 from the wall's left edge before any half-slot shift.
					float xPos = pointWidth * NumberFormatter.getUnitOffset(
							baseUnitScale,
							NumberFormatter.toUnitValue(
									baseUnitScale, ( (Integer) categoryInfo.get_Item( currentDataPointIndex ) ).intValue(), false ),
							TypeHelper.castToInt64( Double.valueOf( valueAxis.getMinValue() ), 14 ), false );
					float x2 = context.getWall().getLeft() + xPos;

					if ( addZeroColumn )
					{
						// Align the column with the appropriate axis mark
						x2 = x2 + pointWidth / 2;
					}

					// Get the point
					int pointIndex = currentDataPointIndex;
					// Reversing the value axis changes which data point is read, while x stays at
					// the category position of currentDataPointIndex computed above.
					if ( context.getPrimaryValueAxis().getAxis().isPlotOrderReversed() )
					{
						pointIndex = pointCount - 1 - pointIndex;
					}
					DataPoint2 point = points.get_Item( pointIndex );

					// Get the point value
					double value = 0;
					// Null or empty points contribute value 0, so the ribbon keeps one entry per
					// category.
					if ( point != null )
					{
						if ( !point.isEmpty() )
						{
							value = point.getValue();
							previousPoint = point;
						}
					}

					// Compute the y2 position of the value
					float y2_top = ( (float) ( valueOrigin - value ) / (float) ( categoryAxis.getMaxValue() - categoryAxis
							.getMinValue() ) ) * context.getWall().getHeight();

					if ( context.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed() )
					{
						y2_top = -( y2_top );
					}

					PointF2[] points1 = BarSeriesLayout.computeBarFacePoints( rotationAngle, y2_base, x2, columnWidth, seriesIndex + 1,
								groups.size(), context );
					segments.addItem( points1 );

					PointF2[] points2 = BarSeriesLayout.computeBarFacePoints( rotationAngle, y2_top, x2, columnWidth, seriesIndex + 1,
								groups.size(), context );
					segments.addItem( points2 );

					if ( point != null && !point.isEmpty() )
					{
						PointF2 location = new PointF2( 0, 0 );

						if ( context.getRotationY2() >= 90 && context.getRotationY2() < 270 )
						{
							location.setX( ( points1[1].getX() + points2[1].getX() ) / 2 );
							location.setY( ( points1[1].getY() + points2[1].getY() ) / 2 );
						}
						else
						{
							location.setX( ( points1[0].getX() + points2[0].getX() ) / 2 );
							location.setY( ( points1[0].getY() + points2[0].getY() ) / 2 );
						}
						TextLineInfo transformedLabel = new TextLineInfo( seriesIndex, pointIndex, location.cloneValue() );
						transformedLabels.addItem( transformedLabel );
					}
				}	// End of data point loop

				// Same per-series ribbon drawing and reset as drawClusteredColumns.
				drawColumnConnectors( context, previousPoint, segments );

				segments.clear();

				// Render the labels
				BarSeriesLayout.drawBarLabels( transformedLabels, context );

				transformedLabels.clear();
			}	// End of series loop
		}	// End of right side of chart case
		else if ( ( context.getRotationY2() >= 90 && context.getRotationY2() < 180 )
				|| ( context.getRotationY2() >= 270 && context.getRotationY2() < 360 ) )
		{
			// Loop through all the series
			for ( int i1 = 0; i1 < groups.size(); i1++ )
			{
				// j becomes the series position after the [270,360) reversal and an optional
				// series-axis flip; the two flips cancel when both apply.
				int j = i1;
				if ( context.getRotationY2() >= 270 && context.getRotationY2() < 360 )
				{
					j = groups.size() - 1 - j;
				}
				if ( context.getSeriesAxis2().getAxis().isPlotOrderReversed() )
				{
					j = groups.size() - 1 - j;
				}
				ChartSeriesWrapper series = groups.get_Item( j );
				DataPoint2 previousPoint = null;

				// Get the series index
				int seriesIndex = series.getSeriesIndex();

				// Get the data points
				List<DataPoint2> points = series.getPoints();

				// Loop through the data points
				for ( int i = 0; i < pointCount; i++ )
				{
					// In [270,360) the categories are walked from the last to the first.
					int currentDataPointIndex = i;
					if ( context.getRotationY2() >= 270 && context.getRotationY2() < 360 )
					{
						currentDataPointIndex = pointCount - 1 - currentDataPointIndex;
					}	
	
					float xPos = pointWidth * NumberFormatter.getUnitOffset(
							baseUnitScale,
							NumberFormatter.toUnitValue(
									baseUnitScale, ( (Integer) categoryInfo.get_Item( currentDataPointIndex ) ).intValue(), false ),
							TypeHelper.castToInt64( Double.valueOf( valueAxis.getMinValue() ), 14 ), false );
					float x2 = context.getWall().getLeft() + xPos;

					if ( addZeroColumn )
					{
						// Align the column with the appropriate axis mark
						x2 = x2 + pointWidth / 2;
					}

					// Get the point
					int pointIndex = currentDataPointIndex;
					if ( context.getPrimaryValueAxis().getAxis().isPlotOrderReversed() )
					{
						pointIndex = pointCount - 1 - pointIndex;
					}
					DataPoint2 point = points.get_Item( pointIndex );

					// Get the point value
					double value = 0;
					if ( point != null )
					{
						if ( !point.isEmpty() )
						{
							value = point.getValue();
							previousPoint = point;
						}
					}

					// Compute the y2 position of the value
					float y2_top = ( (float) ( valueOrigin - value ) / (float) ( categoryAxis.getMaxValue() - categoryAxis
							.getMinValue() ) ) * context.getWall().getHeight();

					if ( context.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed() )
					{
						y2_top = -( y2_top );
					}

					PointF2[] points1 = BarSeriesLayout.computeBarFacePoints( rotationAngle, y2_base, x2, columnWidth, seriesIndex + 1,
								groups.size(), context );
					segments.addItem( points1 );

					PointF2[] points2 = BarSeriesLayout.computeBarFacePoints( rotationAngle, y2_top, x2, columnWidth, seriesIndex + 1,
								groups.size(), context );
					segments.addItem( points2 );

					if ( point != null && !point.isEmpty() )
					{
						PointF2 location = new PointF2( 0, 0 );

						if ( context.getRotationY2() >= 90 && context.getRotationY2() < 270 )
						{
							location.setX( ( points1[1].getX() + points2[1].getX() ) / 2 );
							location.setY( ( points1[1].getY() + points2[1].getY() ) / 2 );
						}
						else
						{
							location.setX( ( points1[0].getX() + points2[0].getX() ) / 2 );
							location.setY( ( points1[0].getY() + points2[0].getY() ) / 2 );
						}
						TextLineInfo transformedLabel = new TextLineInfo( seriesIndex, pointIndex, location.cloneValue() );
						transformedLabels.addItem( transformedLabel );
					}
				}	// End of data point loop

				drawColumnConnectors( context, previousPoint, segments );

				segments.clear();

				// Render the labels
				BarSeriesLayout.drawBarLabels( transformedLabels, context );

				transformedLabels.clear();
			}	// End of series loop
		}	// End of left side of chart case
	}

	/**
	 * Draws the stacked columns
	 */
	static void drawStackedColumns( float rotationAngle, double valueOrigin, int numberOfPoints,
			boolean percentStacked, ChartContext context )
	{
		// At least two points are needed to join columns, as in drawClusteredColumns.
		if ( numberOfPoints < 2 )
		{
			return;
		}

		// Get all the series
		List<ChartSeriesWrapper> seriesList = context.getAllSeries();

		// Get the axes
		AxisRenderer categoryAxis = context.getPrimaryCategoryAxis();

		// Category axis type 1 hands over to drawStackedColumnsByCategory, which positions columns
		// by category value.
		if ( context.getPrimaryValueAxis().getAxis().getCategoryAxisType() != 1 )
		{
			final float depthWidthRatio = context.getMinDepthPercent() / 100.0f;
			final float gapWidthRatio = context.getChart().getChartData().getSeries().get_Item( 0 )
					.getParentSeriesGroup().getGapDepth() & 0xffff;
			final float gapRatio = gapWidthRatio / 100.0f;
			float baseXY = 0;

			// baseXY is the screen y of the zero line. Not reversed: bottom - height + height *
			// max / (max - min); bottom 300, height 200, max 100 and min -100 give 200, mid-wall.
			// Reversed: bottom - height * max / (max - min); with max 100 and min 0 that is 100,
			// the wall's top edge.
			if ( !context.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed() )
			{
				baseXY = context.getWall().getBottom()
					- context.getWall().getHeight()
					+ ( context.getWall().getHeight() * ( (float) categoryAxis.getMaxValue() / (float) ( categoryAxis.getMaxValue() - categoryAxis
							.getMinValue() ) ) );
			}
			else
			{
				baseXY = context.getWall().getBottom()
						+ ( ( -( context.getWall().getHeight() * ( (float) categoryAxis.getMaxValue() / (float) ( categoryAxis.getMaxValue() - categoryAxis
								.getMinValue() ) ) ) ) );
			}

			List<TextLineInfo> transformedLabels = new List<TextLineInfo>();
			boolean addZeroColumn = context.getPrimaryValueAxis().isBetweenCategories()
					|| context.getChart().hasDataTable();

			int divisor;
			if ( addZeroColumn )
			{
				divisor = numberOfPoints;
			}
			else
			{
				divisor = numberOfPoints - 1;
				if ( divisor == 0 )
				{
					divisor = 1;
				}
			}

			// Compute the width of a column
			float pointWidth = context.getWall().getWidth() / divisor;
			float depthWidth = pointWidth * depthWidthRatio;
			depthWidth = depthWidth / ( gapRatio + 1 );
			float columnWidth = depthWidth;
			// segments holds rows of corner pairs: row 0 is the bottom row built next, then one
			// row per series with one pair per point, so row r + 1 belongs to series r.
			List<List<PointF2[]>> segments = new List<List<PointF2[]>>();

			// Corner points of the bottom row of the columns
			List<PointF2[]> seriesList2 = new List<PointF2[]>();

			// Bottom row: one corner pair per slot from computeBarCorners, passing rotationAngle
			// in the argument where the series rows pass their screen y.
			for ( int i = 0; i < numberOfPoints; i++ )
			{
				int currentPointIndex = i;
				float x2 = context.getWall().getLeft() + pointWidth * currentPointIndex;

				if ( addZeroColumn )
				{
					// Align the column with the appropriate axis mark
					x2 = x2 + pointWidth / 2;
				}

				PointF2[] pts = computeBarCorners( context, x2, columnWidth, rotationAngle );

				// Set the points for the bottom of the column
				seriesList2.addItem( pts );
			}	// End of bottom of the column setup

			segments.addItem( seriesList2 );
			// previousValues[j] keeps the last non-empty point of series j and styles the faces
			// drawn for that series in drawSeriesConnectors; it stays null for a series without
			// data.
			DataPoint2[] previousValues = new DataPoint2[seriesList.size()];
			// The row beneath the series being built; it starts as the bottom row and moves up
			// after each series, so labels can be placed midway between rows.
			List<PointF2[]> previousSeriesSegmentList = null;

			// Render the chart data
			for ( int j = 0; j < seriesList.size(); j++ )
			{
				// Get the series
				ChartSeriesWrapper series = seriesList.get_Item( j );
				int seriesIndex = series.getSeriesIndex();
				// Number of series stacked below this one; the running total adds the values of
				// these earlier series.
				int index = j;
				List<DataPoint2> points = series.getPoints();
				List<PointF2[]> seriesSegmentList = new List<PointF2[]>();

				if ( j == 0 )
				{
					previousSeriesSegmentList = seriesList2;
				}

				// Loop through the data points
				for ( int i = 0; i < numberOfPoints; i++ )
				{
					int currentPointIndex = i;

					float x2 = context.getWall().getLeft() + pointWidth * currentPointIndex;

					if ( addZeroColumn )
					{
						// Align the column with the appropriate axis mark
						x2 = x2 + pointWidth / 2;
					}

					int pointIndex = currentPointIndex;
					if ( context.getPrimaryValueAxis().getAxis().isPlotOrderReversed() )
					{
						pointIndex = numberOfPoints - 1 - currentPointIndex;
					}
					DataPoint2 point = points.get_Item( pointIndex );

					// Get the point value
					double value = 0;
					// Running total for the stack: the point's own value plus every earlier
					// series' value at the same data index, skipping null entries. Example: values
					// 10, 20 and -5 give totals 10, 30 and 25. Null or empty points keep total 0,
					// so their corners sit on the zero line.
					double cumulativeValue = 0;
					if ( point != null )
					{
						if ( !point.isEmpty() )
						{
							previousValues[j] = point;
							cumulativeValue = point.getValue();

							for ( int k = 0; k < index; k++ )
							{
								DataPoint2 valPoint = (DataPoint2) seriesList.get_Item( k ).getPoints().get_Item( pointIndex );
								if ( valPoint != null )
								{
									cumulativeValue += valPoint.getValue();
								}
							}
						}
					}

					// Get the absolute value for percent calculation
					double absCumulative = 0;
					// Sum of the absolute values of all series at this data index, used as the 100
					// percent base; 10, 20 and -5 give 35.
					for ( int k = 0; k < seriesList.size(); k++ )
					{
						DataPoint2 valPoint = (DataPoint2) seriesList.get_Item( k ).getPoints().get_Item( pointIndex );
						if ( valPoint != null )
						{
							absCumulative += MathUtil.abs( valPoint.getValue() );
						}
					}

					float y2 = 0;

					// Compute the y2 position of the value
					if ( !percentStacked )
					{
						// Plain stacking: the pixel height is |total| over the axis span times the
						// wall height; a total of 30 with span 200 and height 200 gives 30.
						y2 = (float) MathUtil.abs( cumulativeValue ) / (float) ( categoryAxis.getMaxValue() - categoryAxis
								.getMinValue() ) * context.getWall().getHeight();
					}
					else
					{
						if ( absCumulative == 0 )
						{
							// When all values are zero or null, this category's corners stay on
							// the zero line, so every row keeps one entry per column.
							y2 = 0;
						}
						else
						{
							// Percent stacking: |total| * 100 / absCumulative is the percent, then
							// scaled by span and height. Example: 25 of 35 is 71.4 percent; with
							// span 100 and height 200 that is about 142.9 pixels.
							y2 = (float) MathUtil.abs( cumulativeValue ) * 100.0f / (float) absCumulative
									/ (float) ( categoryAxis.getMaxValue() - categoryAxis.getMinValue() ) * context.getWall()
									.getHeight();
						}
					}

					// The height becomes a screen y around baseXY: totals at or below zero go to
					// baseXY + y2 and positive totals to baseXY - y2, and a reversed category axis
					// swaps the two. The sign test uses the signed total even in percent mode.
					if ( !context.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed() )
					{
						if ( cumulativeValue <= 0 )
						{
							y2 = baseXY + y2;
						}
						else
						{
							y2 = baseXY - y2;
						}
					}
					else
					{
						if ( cumulativeValue <= 0 )
						{
							y2 = baseXY - y2;
						}
						else
						{
							y2 = baseXY + y2;
						}
					}

					// Every slot adds a pair, empty points included, so all rows hold the same
					// number of entries and drawSeriesConnectors can match them index by index.
					PointF2[] pts = computeBarCorners( context, x2, columnWidth, y2 );

					seriesSegmentList.addItem( pts );

					if ( point != null )
					{
						if ( !point.isEmpty() )
						{
							PointF2 location = new PointF2( 0, 0 );

							// The label's x comes from this row's corner; its y is halfway between
							// this row and the row below at the same slot, using corner 1 for
							// rotations in [90,270) and corner 0 otherwise.
							PointF2[] points1 = previousSeriesSegmentList.get_Item( i );

							if ( context.getRotationY2() >= 90 && context.getRotationY2() < 270 )
							{
								location.setX( pts[1].getX() );
								location.setY( ( points1[1].getY() + pts[1].getY() ) / 2 );
							}
							else
							{
								location.setX( pts[0].getX() );
								location.setY( ( points1[0].getY() + pts[0].getY() ) / 2 );
							}
							TextLineInfo transformedLabel = new TextLineInfo( seriesIndex, pointIndex, location
									.cloneValue() );
							transformedLabels.addItem( transformedLabel );
						}
					}
				}	// End of data point loop

				// This row becomes the row below for the next series, and is also stored as row j
				// + 1 of segments.
				previousSeriesSegmentList = seriesSegmentList;
				segments.addItem( seriesSegmentList );
			}	// End of series loop

			// All rows are collected before drawing, because the connector faces span from the
			// bottom row to the top row.
			drawSeriesConnectors( previousValues, segments, context );

			// Render the labels
			BarSeriesLayout.drawBarLabels( transformedLabels, context );
		}
		else
		{
			// The by-category variant takes its column count from the category values instead of
			// numberOfPoints.
			drawStackedColumnsByCategory( rotationAngle, valueOrigin, percentStacked, context );
		}
	}

	/**
	 * Draws the stacked columns positioned by the category values
	 */
	static void drawStackedColumnsByCategory( float rotationAngle, double valueOrigin, boolean percentStacked,
			ChartContext context )
	{
		// Get all the series
		List<ChartSeriesWrapper> seriesList = context.getAllSeries();

		// Get the axes
		AxisRenderer valueAxis = context.getPrimaryCategoryAxis();
		// Here valueAxis holds the primary category axis renderer and supplies the zero line and y
		// span, while categoryAxis holds the primary value axis renderer and supplies the unit
		// scale and x minimum.
		AxisRenderer categoryAxis = context.getPrimaryValueAxis();

		final float depthWidthRatio = context.getMinDepthPercent() / 100.0f;
		final float gapWidthRatio = context.getChart().getChartData().getSeries().get_Item( 0 )
				.getParentSeriesGroup().getGapDepth() & 0xffff;
		final float gapRatio = gapWidthRatio / 100.0f;

		float baseXY = 0;

		if ( !context.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed() )
		{
			baseXY = context.getWall().getBottom()
				- context.getWall().getHeight()
				+ ( context.getWall().getHeight() * ( (float) valueAxis.getMaxValue() / (float) ( valueAxis.getMaxValue() - valueAxis
						.getMinValue() ) ) );
		}
		else
		{
			baseXY = context.getWall().getBottom()
					+ ( ( -( context.getWall().getHeight() * ( (float) valueAxis.getMaxValue() / (float) ( valueAxis.getMaxValue() - valueAxis
							.getMinValue() ) ) ) ) );
		}

		List<TextLineInfo> transformedLabels = new List<TextLineInfo>();
		int baseUnitScale = categoryAxis.getAxis().getBaseUnitScale();

		boolean addZeroColumn = context.getPrimaryValueAxis().isBetweenCategories()
				|| context.getChart().hasDataTable();

		// Slot count from the value axis division count, as in drawColumnsByCategory; zero makes
		// pointWidth infinite.
		int divisor = context.getPrimaryValueAxis().getDivisionCount();

		// Compute the width of a column
		float pointWidth = context.getWall().getWidth() / divisor;
		float depthWidth = pointWidth * depthWidthRatio;
		depthWidth = depthWidth / ( gapRatio + 1 );
		float columnWidth = depthWidth;
		// Category values cast to Integer below; their count sets the number of slots per row, and
		// every series must hold that many points.
		List categoryInfo = AxisValues.getValues( context.getPrimaryCategories(), false );
		int pointCount = categoryInfo.size();

		List<List<PointF2[]>> segments = new List<List<PointF2[]>>();

		// Corner points of the bottom row of the columns
		List<PointF2[]> seriesList2 = new List<PointF2[]>();

		// Bottom row, built with the same category-based x positions as the series rows further
		// down.
		for ( int i = 0; i < pointCount; i++ )
		{
			int currentPointIndex = i;
			float xPos = pointWidth * NumberFormatter.getUnitOffset( baseUnitScale, NumberFormatter.toUnitValue(
					baseUnitScale, ( (Integer) categoryInfo.get_Item( currentPointIndex ) ).intValue(), false ), TypeHelper.castToInt64(
					Double.valueOf( categoryAxis.getMinValue() ), 14 ), false );
			float x2 = context.getWall().getLeft() + xPos;

			if ( addZeroColumn )
			{
				// Align the column with the appropriate axis mark
				x2 = x2 + pointWidth / 2;
			}

			PointF2[] pts = computeBarCorners( context, x2, columnWidth, rotationAngle );

			// Set the points for the bottom of the column
			seriesList2.addItem( pts );
		}	// End of bottom of the column setup

		segments.addItem( seriesList2 );
		DataPoint2[] previousValues = new DataPoint2[seriesList.size()];
		List<PointF2[]> previousSeriesSegmentList = null;

		// Render the chart data
		for ( int i1 = 0; i1 < seriesList.size(); i1++ )
		{
			// Get the series
			ChartSeriesWrapper series = seriesList.get_Item( i1 );
			int seriesIndex = series.getSeriesIndex();
			int j = i1;
			List<DataPoint2> points = series.getPoints();
			List<PointF2[]> seriesSegmentList = new List<PointF2[]>();

			if ( i1 == 0 )
			{
				previousSeriesSegmentList = seriesList2;
			}

			// Loop through the data points
			for ( int i = 0; i < pointCount; i++ )
			{
				int currentPointIndex = i;

				float xPos = pointWidth * NumberFormatter.getUnitOffset(
						baseUnitScale,
						NumberFormatter.toUnitValue(
								baseUnitScale, ( (Integer) categoryInfo.get_Item( currentPointIndex ) ).intValue(), false ),
						TypeHelper.castToInt64( Double.valueOf( categoryAxis.getMinValue() ), 14 ), false );
				float x2 = context.getWall().getLeft() + xPos;

				if ( addZeroColumn )
				{
					// Align the column with the appropriate axis mark
					x2 = x2 + pointWidth / 2;
				}

				int pointIndex = currentPointIndex;
				if ( context.getPrimaryValueAxis().getAxis().isPlotOrderReversed() )
				{
					pointIndex = pointCount - 1 - currentPointIndex;
				}
				DataPoint2 point = points.get_Item( pointIndex );

				// Get the point value
				double value = 0;
				double cumulativeValue = 0;
				if ( point != null )
				{
					if ( !point.isEmpty() )
					{
						previousValues[i1] = point;
						cumulativeValue = point.getValue();

						// Running total over earlier series at this data index, skipping null
						// entries, as in drawStackedColumns.
						for ( int k = 0; k < j; k++ )
						{
							DataPoint2 valPoint = (DataPoint2) seriesList.get_Item( k ).getPoints().get_Item( pointIndex );
							if ( valPoint != null )
							{
								cumulativeValue += valPoint.getValue();
							}
						}
					}
				}

				// Get the absolute value for percent calculation
				double absCumulative = 0;
				// Unlike drawStackedColumns, empty points are left out of the absolute total here
				// as well as null ones.
				for ( int k = 0; k < seriesList.size(); k++ )
				{
					DataPoint2 valPoint = (DataPoint2) seriesList.get_Item( k ).getPoints().get_Item( pointIndex );
					if ( valPoint != null )
					{
						if ( !valPoint.isEmpty() )
						{
							absCumulative += MathUtil.abs( valPoint.getValue() );
						}
					}
				}

				float y2 = 0;

				// Compute the y2 position of the value
				if ( !percentStacked )
				{
					y2 = (float) MathUtil.abs( cumulativeValue ) / (float) ( valueAxis.getMaxValue() - valueAxis
							.getMinValue() ) * context.getWall().getHeight();
				}
				else
				{
					if ( absCumulative == 0 )
					{
						y2 = 0;
					}
					else
					{
						y2 = (float) MathUtil.abs( cumulativeValue ) * 100.0f / (float) absCumulative
								/ (float) ( valueAxis.getMaxValue() - valueAxis.getMinValue() ) * context.getWall()
								.getHeight();
					}
				}

				if ( !context.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed() )
				{
					if ( cumulativeValue <= 0 )
					{
						y2 = baseXY + y2;
					}
					else
					{
						y2 = baseXY - y2;
					}
				}
				else
				{
					if ( cumulativeValue <= 0 )
					{
						y2 = baseXY - y2;
					}
					else
					{
						y2 = baseXY + y2;
					}
				}

				PointF2[] pts = computeBarCorners( context, x2, columnWidth, y2 );

				seriesSegmentList.addItem( pts );

				if ( point != null )
				{
					if ( !point.isEmpty() )
					{
						PointF2 location = new PointF2( 0, 0 );

						// The row below at the same slot; labels sit halfway between its corner
						// and this row's corner.
						PointF2[] points1 = TypeHelper.castTo( previousSeriesSegmentList.get_Item( i ), PointF2[].class );

						if ( context.getRotationY2() >= 90 && context.getRotationY2() < 270 )
						{
							location.setX( pts[1].getX() );
							location.setY( ( points1[1].getY() + pts[1].getY() ) / 2 );
						}
						else
						{
							location.setX( pts[0].getX() );
							location.setY( ( points1[0].getY() + pts[0].getY() ) / 2 );
						}

						TextLineInfo transformedLabel = new TextLineInfo( seriesIndex, pointIndex, location
								.cloneValue() );
						transformedLabels.addItem( transformedLabel );
					}
				}
			}	// End of data point loop

			previousSeriesSegmentList = seriesSegmentList;
			segments.addItem( seriesSegmentList );
		}	// End of series loop

		drawSeriesConnectors( previousValues, segments, context );

		// Render the labels
		BarSeriesLayout.drawBarLabels( transformedLabels, context );
	}

	/**
	 * Draws connectors between the stacked points
	 */
	private static void drawSeriesConnectors( DataPoint2[] previousValues, List<List<PointF2[]>> segments,
			ChartContext context )
	{
		// With no series rows only the bottom row exists, so there is nothing to connect.
		if ( segments.size() < 2 )
		{
			return;
		}
		// Draw front face series connectors
		List<PointF2[]> ptList1 = segments.get_Item( 0 );
		// Receives two crossing points from computeCrossingPoint on each pass: the corner-0
		// crossing, then the corner-1 crossing.
		PointF2[] crossPoints = null;

		if ( segments.size() >= 2 )
		{
			// ptList1 is the bottom row and ptList2 the top row of the last series, so this first
			// pass deals with the face between the stack's bottom and top across each pair of
			// adjacent slots.
			List<PointF2[]> ptList2 = segments.get_Item( segments.size() - 1 );

			for ( int i = 1; i < ptList1.size(); i++ )
			{
				// These fills all take their style from the topmost series, at index size - 2 of
				// previousValues, because row 0 is the bottom row.
				DataPoint2 previousPoint = previousValues[segments.size() - 2];

				// A negative elevation skips these fills for every slot, though the loops further
				// down still run.
				if ( context.getElevation() < 0 )
				{
					continue;
				}

				// Compute crossing points between segments
				PointF2[][] crossPointsRef = { crossPoints };
				// Crossing is tested on corner 0 of both rows with the top row passed first;
				// crossPoints is replaced by the new two-point array.
				boolean crossingExists = computeCrossingPoint( ptList2, ptList1, i, crossPointsRef );
				crossPoints = crossPointsRef[0];

				// With a normal category axis the face is drawn only when the top row's corner-0 y
				// is smaller than the bottom row's at both slots. It is the quadrilateral of the
				// top row's two corners at slots i - 1 and i, shaded with factor 0.6666667.
				if ( !context.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed() )
				{
					// Fill the shape	
					if ( isTrendingOut( ptList2, ptList1, i ) )
					{
						List<PointF2[]> temp = segments.get_Item( segments.size() - 1 );

						PointF2[] fillPoints = (PointF2[]) SystemArray.wrap( SystemArray.createInstance( TypeHelper.getType( PointF2.class ), 4 ) );
						PointF2[] tempPoints = TypeHelper.castTo( temp.get_Item( i
								- 1 ), PointF2[].class);
						tempPoints[0].copyTo(fillPoints[0]);
						tempPoints[1].copyTo(fillPoints[1]);
						tempPoints = temp.get_Item( i );
						tempPoints[1].copyTo(fillPoints[2]);
						tempPoints[0].copyTo(fillPoints[3]);

						GraphicsPath2 path = new GraphicsPath2();
						path.addPolygon( fillPoints );

						previousPoint.fillShaded(path, 0.6666667f);
						previousPoint.drawOutline(path);
					}
				}
				else if ( crossingExists )
				{
					// Get the current series
					List<PointF2[]> temp = segments.get_Item( segments.size() - 1 );

					// On a reversed category axis, a crossing splits the gap into two
					// quadrilaterals. Each runs from one row's two corners at a slot to the two
					// crossing points.
					PointF2[] fillPoints = (PointF2[]) SystemArray.wrap( SystemArray.createInstance( TypeHelper.getType( PointF2.class ), 4 ) );

					// Fill the part before the crossing point
					PointF2[] tempPoints = temp.get_Item( i - 1 );

					// Before the crossing, the bottom row's corners are used when the corner-0
					// crossing's y is at or beyond the top row's slot i - 1 corner; otherwise the
					// top row's own corners are used.
					if ( crossPoints[0].getY() >= tempPoints[0].getY() )
					{
						tempPoints = ptList1.get_Item( i - 1 );

						tempPoints[0].copyTo(fillPoints[0]);
						tempPoints[1].copyTo(fillPoints[1]);
						crossPoints[1].copyTo(fillPoints[2]);
						crossPoints[0].copyTo(fillPoints[3]);

						GraphicsPath2 path = new GraphicsPath2();
						path.addPolygon( fillPoints );

						previousPoint.fillShaded(path, 0.6666667f);
						previousPoint.drawOutline(path);
					}
					else
					{
						tempPoints[0].copyTo(fillPoints[0]);
						tempPoints[1].copyTo(fillPoints[1]);
						crossPoints[1].copyTo(fillPoints[2]);
						crossPoints[0].copyTo(fillPoints[3]);

						GraphicsPath2 path = new GraphicsPath2();
						path.addPolygon( fillPoints );

						previousPoint.fillShaded(path, 0.6666667f);
						previousPoint.drawOutline(path);
					}

					// Fill the part after the crossing point
					tempPoints = temp.get_Item( i );

					// After the crossing, the same test is made against the top row's corner at
					// slot i.
					if ( crossPoints[0].getY() >= tempPoints[0].getY() )
					{
						tempPoints = ptList1.get_Item( i );
						tempPoints[0].copyTo(fillPoints[0]);
						tempPoints[1].copyTo(fillPoints[1]);
						crossPoints[1].copyTo(fillPoints[2]);
						crossPoints[0].copyTo(fillPoints[3]);

						GraphicsPath2 path = new GraphicsPath2();
						path.addPolygon( fillPoints );

						previousPoint.fillShaded(path, 0.6666667f);
						previousPoint.drawOutline(path);
					}
					else
					{
						tempPoints[0].copyTo(fillPoints[0]);
						tempPoints[1].copyTo(fillPoints[1]);
						crossPoints[1].copyTo(fillPoints[2]);
						crossPoints[0].copyTo(fillPoints[3]);

						GraphicsPath2 path = new GraphicsPath2();
						path.addPolygon( fillPoints );

						previousPoint.fillShaded(path, 0.6666667f);
						previousPoint.drawOutline(path);
					}
				}
			}

			// Draw the side faces between consecutive series
			for ( int i = 1; i < segments.size(); i++ )
			{
				// Side faces: for each pair of adjacent rows, a quadrilateral joins both corners
				// of the last slot (rotation up to 180) or the first slot (otherwise). It is
				// styled by the series owning the upper row and shaded with factor 0.5.
				DataPoint2 previousPoint = previousValues[i - 1];

				List<PointF2[]> temp1 = segments.get_Item( i - 1 );
				List<PointF2[]> temp2 = segments.get_Item( i );

				PointF2[] tempPoints1;
				PointF2[] tempPoints2;

				if ( context.getRotationY2() <= 180 )
				{
					// Last column of both series
					tempPoints1 = temp1.get_Item( temp1.size() - 1 );
					tempPoints2 = temp2.get_Item( temp2.size() - 1 );
				}
				else
				{
					// First column of both series
					tempPoints1 = temp1.get_Item( 0 );
					tempPoints2 = temp2.get_Item( 0 );
				}
				GraphicsPath2 path = new GraphicsPath2();
				path.addPolygon( new PointF2[] { tempPoints1[0], tempPoints1[1], tempPoints2[1], tempPoints2[0] } );

				previousPoint.fillShaded(path, 0.5f);
				previousPoint.drawOutline(path);
			}

			// Draw the series connectors for the series
			for ( int i = 1; i < segments.size(); i++ )
			{
				// Front band of each series: the lower row's corners in slot order, then the upper
				// row's corners in reverse, closing the outline. For example, 3 slots give [L0,
				// L1, L2, U2, U1, U0]. Corner 0 is used for rotations up to 90, in (270,360) or at
				// 360, corner 1 otherwise, and the band is filled without shading.
				DataPoint2 previousPoint = previousValues[i - 1];

				// Get the group at i minus 1
				List<PointF2[]> temp1 = segments.get_Item( i - 1 );

				// Get the group at i
				List<PointF2[]> temp2 = segments.get_Item( i );
				int size = temp2.size();
				// Twice the slot count, since every slot contributes one point from each of the
				// two rows.
				int length = size * 2;

				PointF2[] stackedSeriesPoints = (PointF2[]) SystemArray.wrap( SystemArray.createInstance( TypeHelper.getType( PointF2.class ), length ) );

				PointF2[] tempPtsGroup1 = null, tempPtsGroup2 = null;
				for ( int z = 0; z < temp1.size(); z++ )
				{
					tempPtsGroup1 = temp1.get_Item( z );
					tempPtsGroup2 = temp2.get_Item( z );

					if ( context.getRotationY2() <= 90 || context.getRotationY2() == 360 ||
							( context.getRotationY2() > 270 && context.getRotationY2() < 360 ) )
					{
						tempPtsGroup1[0].copyTo(stackedSeriesPoints[z]);
						tempPtsGroup2[0].copyTo(stackedSeriesPoints[( length ) - z - 1]);
					}
					else
					{
						tempPtsGroup1[1].copyTo(stackedSeriesPoints[z]);
						tempPtsGroup2[1].copyTo(stackedSeriesPoints[( length ) - z - 1]);
					}
				}

				GraphicsPath2 path = new GraphicsPath2();
				path.addPolygon( stackedSeriesPoints );

				previousPoint.fill( path );
				previousPoint.drawOutline(path);
			}
		} // end of draw front face series connectors
	}

	/**
	 * Determines whether both points of the first list lie above those of the second list.
	 */
	private static boolean isTrendingOut( List<PointF2[]> ptList1, List<PointF2[]> ptList2, int index )
	{
		// Only corner 0 of each pair is compared, and the test is strict, so equal y at either
		// slot gives false; drawSeriesConnectors passes the top row as ptList1.
		PointF2 point1Current = ptList1.get_Item( index - 1 )[0].cloneValue();
		PointF2 point2Current = ptList1.get_Item( index )[0].cloneValue();
		PointF2 point1Next = ptList2.get_Item( index - 1 )[0].cloneValue();
		PointF2 point2Next = ptList2.get_Item( index )[0].cloneValue();
		return point1Current.getY() < point1Next.getY() &&
			   point2Current.getY() < point2Next.getY();
	}

	/**
	 * Computes the crossing points of the two lists between index - 1 and index.
	 * Returns whether the first pair of edges crosses.
	 */
	private static boolean computeCrossingPoint( List<PointF2[]> ptList1, List<PointF2[]> ptList2, int index,
			PointF2[][] points )
	{
		// The corner-0 edges from slot index - 1 to index are tested first; the same locals are
		// then overwritten with the corner-1 edges.
		PointF2 point1Current = ptList1.get_Item( index - 1 )[0].cloneValue();
		PointF2 point2Current = ptList1.get_Item( index )[0].cloneValue();
		PointF2 point1Next = ptList2.get_Item( index - 1 )[0].cloneValue();
		PointF2 point2Next = ptList2.get_Item( index )[0].cloneValue();
		PointF2 intersection = new PointF2();
		PointF2 intersection2 = new PointF2();

		// Compute the crossing point
		PointF2[] temppoint = { intersection };
		boolean crossed = intersectSegments( point1Current.cloneValue(), point2Current.cloneValue(), point1Next.cloneValue(), point2Next.cloneValue(), temppoint );
		temppoint[0].copyTo(intersection);
		ptList1.get_Item( index - 1 )[1].copyTo(point1Current);
		ptList1.get_Item( index )[1].copyTo(point2Current);
		ptList2.get_Item( index - 1 )[1].copyTo(point1Next);
		ptList2.get_Item( index )[1].copyTo(point2Next);
		PointF2[] temppoint2 = { intersection2 };
		// The corner-1 result is ignored; only its intersection point is kept for the caller.
		intersectSegments( point1Current.cloneValue(), point2Current.cloneValue(), point1Next.cloneValue(), point2Next.cloneValue(), temppoint2 );
		temppoint2[0].copyTo(intersection2);
		// points[0] is replaced by a new two-entry array: the corner-0 crossing, then the corner-1
		// crossing. After a failed test an entry holds what intersectSegments left: (0,0) for
		// vertical or parallel edges, otherwise the crossing of the extended lines.
		points[0] = (PointF2[]) SystemArray.wrap( SystemArray.createInstance( TypeHelper.getType( PointF2.class ), 2 ) );
		intersection.copyTo(points[0][0]);
		intersection2.copyTo(points[0][1]);
		return crossed;
	}

	/**
	 * Determines if two segments intersect
	 */
	private static boolean intersectSegments( PointF2 p1, PointF2 p2, PointF2 p3, PointF2 p4,
			 PointF2[] intersection )
	{
		// Initialize the intersection point
		intersection[0] = new PointF2( 0, 0 );

		// Vertical segments are not handled
		if ( p1.getX() == p2.getX() || p3.getX() == p4.getX() )
		{
			return false;
		}

		// Each segment becomes slope-intercept form. Example: (0,0)-(10,10) gives slope 1 and
		// intercept 0, and (0,10)-(10,0) gives slope -1 and intercept 10. They meet at x = (10 -
		// 0) / (1 + 1) = 5 and y = 5.
		float slope1 = ( p1.getY() - p2.getY() ) / ( p1.getX() - p2.getX() );
		float yIntercept1 = p1.getY() - slope1 * p1.getX();

		float slope2 = ( p3.getY() - p4.getY() ) / ( p3.getX() - p4.getX() );
		float yIntercept2 = p3.getY() - slope2 * p3.getX();

		// If the slopes are equal they do not intersect
		if ( slope1 == slope2 )
		{
			return false;
		}

		// Compute the x intersection point
		intersection[0].setX( ( yIntercept2 - yIntercept1 ) / ( slope1 - slope2 ) );

		// Compute the y intersection point
		intersection[0].setY( slope1 * intersection[0].getX() + yIntercept1 );

		// The intersection must lie strictly inside both segments
		if ( ( p1.getX() < intersection[0].getX() && p2.getX() > intersection[0].getX() && p3.getX() < intersection[0].getX() && p4
				.getX() > intersection[0].getX() ) ||
			 ( p1.getX() > intersection[0].getX() && p2.getX() < intersection[0].getX() && p3.getX() > intersection[0].getX() && p4
					 .getX() < intersection[0].getX() ) )
		{
			// The test passes only when both segments run in the same x direction and the crossing
			// x lies strictly between their ends; a crossing exactly at an endpoint returns false.
			return true;
		}

		// intersection[0] still holds the computed crossing of the extended lines here, and
		// computeCrossingPoint passes it on.
		return false;
	}

	/**
	 * Draws the faces connecting the columns of one series
	 */
	private static void drawColumnConnectors( ChartContext context, DataPoint2 previousPoint, List<PointF2[]> segments )
	{
		// Fewer than four entries means fewer than two columns. A null previousPoint means the
		// series had no data to take a style from.
		if ( segments.size() < 4 || previousPoint == null )
		{
			return;
		}

		// Entries come in pairs (base face, value face), so half the count is the column count.
		int cols = segments.size() / 2;

		PointF2[] top = (PointF2[]) SystemArray.wrap( SystemArray.createInstance( TypeHelper.getType( PointF2.class ), cols ) );
		PointF2[] bottom = (PointF2[]) SystemArray.wrap( SystemArray.createInstance( TypeHelper.getType( PointF2.class ), cols ) );

		PointF2[] rightSurface = (PointF2[]) SystemArray.wrap( SystemArray.createInstance( TypeHelper.getType( PointF2.class ), cols ) );
		PointF2[] leftSurface = (PointF2[]) SystemArray.wrap( SystemArray.createInstance( TypeHelper.getType( PointF2.class ), cols ) );

		PointF2[] topFront, bottomFront;

		// Initialize top, bottom rightSurface and leftSurface arrays.
		for ( int i1 = 0; i1 < segments.size(); i1 += 2 )
		{
			// From each pair, top and bottom take corners 0 and 1 of the base face, while
			// rightSurface and leftSurface take corners 0 and 1 of the value face.
			topFront = segments.get_Item( i1 );
			bottomFront = segments.get_Item( i1 + 1 );
			topFront[0].copyTo(top[i1 / 2]);
			topFront[1].copyTo(bottom[i1 / 2]);
			bottomFront[0].copyTo(rightSurface[i1 / 2]);
			bottomFront[1].copyTo(leftSurface[i1 / 2]);
		}

		// For each gap between adjacent columns, eight points describe two quadrilaterals:
		// base-face corners in slots 0-3 and value-face corners in 4-7.
		for ( int i = 1; i < cols; i++ )
		{
			PointF2[] points = (PointF2[]) SystemArray.wrap( SystemArray.createInstance( TypeHelper.getType( PointF2.class ), 8 ) );

			PointF2 previousIntersection = new PointF2();
			PointF2 secondCrossPoint = new PointF2();

			// Check whether the top edge crosses the right surface edge
			PointF2[] intersectionAry = { previousIntersection };
			// A crossing of the corner-0 edges means the base and value faces swap sides within
			// this gap.
			boolean crossed = intersectSegments( top[i - 1].cloneValue(), top[i].cloneValue(), rightSurface[i - 1].cloneValue(), rightSurface[i].cloneValue(), intersectionAry );
			intersectionAry[0].copyTo(previousIntersection);

			// When the corner-0 edges cross but the corner-1 edges do not, this gap is left
			// unfilled.
			if ( crossed )
			{
				// Check whether the bottom edge crosses the left surface edge
				PointF2[] secondIntersectionAry = { secondCrossPoint };
				boolean secondCrossed = intersectSegments( bottom[i - 1].cloneValue(), bottom[i].cloneValue(), leftSurface[i - 1].cloneValue(), leftSurface[i].cloneValue(), secondIntersectionAry );
				secondIntersectionAry[0].copyTo(secondCrossPoint);

				// Both edges cross: draw the segment in two parts split at the crossing points
				if ( secondCrossed )
				{
					top[i - 1].copyTo(points[0]);
					previousIntersection.copyTo(points[1]);
					secondCrossPoint.copyTo(points[2]);
					bottom[i - 1].copyTo(points[3]);
					rightSurface[i - 1].copyTo(points[4]);
					previousIntersection.copyTo(points[5]);
					secondCrossPoint.copyTo(points[6]);
					leftSurface[i - 1].copyTo(points[7]);

					drawSegmentFill( context, previousPoint, points );

					// The same array is refilled for the second half; drawSegmentFill has already
					// built its paths from the first half's points.
					previousIntersection.copyTo(points[0]);
					top[i].copyTo(points[1]);
					bottom[i].copyTo(points[2]);
					secondCrossPoint.copyTo(points[3]);
					previousIntersection.copyTo(points[4]);
					rightSurface[i].copyTo(points[5]);
					leftSurface[i].copyTo(points[6]);
					secondCrossPoint.copyTo(points[7]);

					drawSegmentFill( context, previousPoint, points );
				}
			}
			else
			{
				// Set up the first quadrilateral
				top[i - 1].copyTo(points[0]);
				top[i].copyTo(points[1]);
				bottom[i].copyTo(points[2]);
				bottom[i - 1].copyTo(points[3]);

				// Set up the second quadrilateral 
				rightSurface[i - 1].copyTo(points[4]);
				rightSurface[i].copyTo(points[5]);
				leftSurface[i].copyTo(points[6]);
				leftSurface[i - 1].copyTo(points[7]);

				drawSegmentFill( context, previousPoint, points );
			}
		}
		// After every gap is drawn, the long ribbon surface spanning all columns is painted over
		// them.
		drawRibbonFill(context, previousPoint, top, bottom, rightSurface, leftSurface);
	}

	/**
	 * Draws the quadrilaterals in points 0-3 and 4-7 in a depth order chosen from their y sums,
	 * then the face joining them, all styled from previousPoint.
	 */
	private static void drawSegmentFill(ChartContext context, DataPoint2 previousPoint, PointF2[] points)
	{
		GraphicsPath2 path = new GraphicsPath2();
		path.addPolygon(points);

		// Determine which face is drawn first
		boolean reverseOrder = points[0].getY() + points[1].getY() + points[2].getY() + points[3].getY() <=
				points[4].getY() + points[5].getY() + points[6].getY() + points[7].getY();

		// reverseOrder holds when the first quad's summed y is not greater than the second's. With
		// positive elevation the second quad is drawn first when it holds; at zero or negative
		// elevation the choice flips. The quad painted last covers the other.
		if (context.getElevation() > 0)
		{
			if (!reverseOrder)
			{
				GraphicsPath2 leftPath = new GraphicsPath2();
				leftPath.addPolygon(new PointF2[]{points[0], points[1], points[2], points[3]});
				previousPoint.fillShaded(leftPath, 2 / 3f);
				previousPoint.drawOutline(leftPath);

				GraphicsPath2 rightPath = new GraphicsPath2();
				rightPath.addPolygon(new PointF2[]{points[4], points[5], points[6], points[7]});
				previousPoint.fillShaded(rightPath, 2 / 3f);
				previousPoint.drawOutline(rightPath);
			}
			else
			{
				GraphicsPath2 leftPath = new GraphicsPath2();
				leftPath.addPolygon(new PointF2[]{points[4], points[5], points[6], points[7]});
				previousPoint.fillShaded(leftPath, 2 / 3f);
				previousPoint.drawOutline(leftPath);

				GraphicsPath2 rightPath = new GraphicsPath2();
				rightPath.addPolygon(new PointF2[]{points[0], points[1], points[2], points[3]});
				previousPoint.fillShaded(rightPath, 2 / 3f);
				previousPoint.drawOutline(rightPath);
			}


		}
		else
		{
			if (reverseOrder)
			{
				GraphicsPath2 leftPath = new GraphicsPath2();
				leftPath.addPolygon(new PointF2[]{points[0], points[1], points[2], points[3]});
				previousPoint.fillShaded(leftPath, 2 / 3f);
				previousPoint.drawOutline(leftPath);

				GraphicsPath2 rightPath = new GraphicsPath2();
				rightPath.addPolygon(new PointF2[]{points[4], points[5], points[6], points[7]});
				previousPoint.fillShaded(rightPath, 2 / 3f);
				previousPoint.drawOutline(rightPath);
			}
			else
			{
				GraphicsPath2 leftPath = new GraphicsPath2();
				leftPath.addPolygon(new PointF2[]{points[4], points[5], points[6], points[7]});
				previousPoint.fillShaded(leftPath, 2 / 3f);
				previousPoint.drawOutline(leftPath);

				GraphicsPath2 rightPath = new GraphicsPath2();
				rightPath.addPolygon(new PointF2[]{points[0], points[1], points[2], points[3]});
				previousPoint.fillShaded(rightPath, 2 / 3f);
				previousPoint.drawOutline(rightPath);
			}
		}

		// Draw the surface connecting both faces
		if (context.getRotationY2() > 90 && context.getRotationY2() != 360)
		{
			// Every branch draws the same quadrilateral from points 1, 2, 6 and 5 with shade
			// factor 0.5, so the joining face appears for any rotation up to 360; above 360 no
			// inner range matches and it is skipped.
			if (context.getRotationY2() > 90 && context.getRotationY2() <= 180)
			{
				GraphicsPath2 surfacePath = new GraphicsPath2();
				surfacePath.addPolygon(new PointF2[]{points[1], points[2], points[6], points[5]});
				previousPoint.fillShaded(surfacePath, 0.5f);
				previousPoint.drawOutline(surfacePath);
			}
			else if (context.getRotationY2() > 180 && context.getRotationY2() <= 270)
			{
				GraphicsPath2 surfacePath = new GraphicsPath2();
				surfacePath.addPolygon(new PointF2[]{points[1], points[2], points[6], points[5]});
				previousPoint.fillShaded(surfacePath, 0.5f);
				previousPoint.drawOutline(surfacePath);
			}
			else if (context.getRotationY2() > 270 && context.getRotationY2() < 360)
			{
				GraphicsPath2 surfacePath = new GraphicsPath2();
				surfacePath.addPolygon(new PointF2[]{points[1], points[2], points[6], points[5]});
				previousPoint.fillShaded(surfacePath, 0.5f);
				previousPoint.drawOutline(surfacePath);
			}
		}
		else
		{
			GraphicsPath2 surfacePath = new GraphicsPath2();
			surfacePath.addPolygon(new PointF2[]{points[1], points[2], points[6], points[5]});
			previousPoint.fillShaded(surfacePath, 0.5f);
			previousPoint.drawOutline(surfacePath);
		}
	}

   /**
    * Draw ribbon fill
    */
	private static void drawRibbonFill(ChartContext context, DataPoint2 previousPoint,
									PointF2[] top, PointF2[] bottom, PointF2[] right, PointF2[] left)
	{
		// Rotations in (90,270] draw a polygon along bottom and back along left; rotations up to
		// 90 or in (270,360] draw one along top and back along right; above 360 nothing is drawn.
		// Example: 3 columns give [b0, b1, b2, l2, l1, l0].
		if (context.getRotationY2() > 90 && context.getRotationY2() != 360 && (context.getRotationY2() <= 270 || context.getRotationY2() >= 360))
		{	
			if (context.getRotationY2() > 90 && context.getRotationY2() <= 180 ||
					context.getRotationY2() > 180 && context.getRotationY2() <= 270)
			{
				PointF2[] points = (PointF2[]) SystemArray.wrap( SystemArray.createInstance( TypeHelper.getType( PointF2.class ), bottom.length * 2 ) );

				for (int z = 0; z < bottom.length; z++)
				{
					bottom[z].copyTo(points[z]);
					left[z].copyTo(points[points.length - 1 - z]);
				}

				GraphicsPath2 path = new GraphicsPath2();
				path.addPolygon(points);

				previousPoint.fill(path);
				previousPoint.drawOutline(path);
			}
		}
		else
		{
			PointF2[] points = (PointF2[]) SystemArray.wrap( SystemArray.createInstance( TypeHelper.getType( PointF2.class ), top.length * 2 ) );
			for(int z = 0; z < top.length; z++)
			{
				top[z].copyTo(points[z]);
				right[z].copyTo(points[points.length - 1 - z]);
			}
			GraphicsPath2 path = new GraphicsPath2();
			path.addPolygon(points);
			previousPoint.fill(path);
			previousPoint.drawOutline(path);
		}
	}

	/**
	 * Computes the two corner points of a column at the given x position and height.
	 */
	private static PointF2[] computeBarCorners( ChartContext context, float x2, float width, float y2_top )
	{
		PointF2[] points = (PointF2[]) SystemArray.wrap( SystemArray.createInstance( TypeHelper.getType( PointF2.class ), 2 ) );

		// segmentHeight is twice the horizontal distance of x2 from the wall centre; centre 200
		// and x2 150 give 100. Columns at or left of centre take rotated corners 0 and 3, and
		// those to the right take corners 1 and 2.
		float centerAxis = context.getWall().getCenterX();

		if ( x2 <= centerAxis )
		{
			float segmentHeight = 2 * ( centerAxis - x2 );
			
			PointF2 rotatedPoint = BarSeriesLayout.computeRotatedBarPoint( context, y2_top, segmentHeight, width, 0 );
			rotatedPoint.copyTo(points[0]);
			
			rotatedPoint = BarSeriesLayout.computeRotatedBarPoint( context, y2_top, segmentHeight, width, 3 );
			rotatedPoint.copyTo(points[1]);
		}
		else
		{
			float segmentHeight = 2 * ( x2 - centerAxis );

			PointF2 rotatedPoint = BarSeriesLayout.computeRotatedBarPoint( context, y2_top, segmentHeight, width, 1 );
			rotatedPoint.copyTo(points[0]);
			
			rotatedPoint = BarSeriesLayout.computeRotatedBarPoint( context, y2_top, segmentHeight, width, 2 );
			rotatedPoint.copyTo(points[1]);
		}
		return points;
	}

	/**
	 * No fields exist, so nothing is copied; duplicate and CloneTo therefore yield or leave an
	 * instance with no state transferred.
	 */
	public void copyFields(ClusteredColumnRenderer target) {
	}

	public ClusteredColumnRenderer duplicate()
	{
		ClusteredColumnRenderer instance = new ClusteredColumnRenderer();
		this.copyFields(instance);
		return instance;         
	}
	
	/**
	 * Both clone and Clone return duplicate(), a new instance.
	 */
	@Override
	public Object clone()
	{
		return this.duplicate();        
	}
	
	/**
	 * With no fields to compare, any two instances count as equal.
	 */
	private boolean isEqualTo(ClusteredColumnRenderer obj)
	{
		return true;
	}
	
	/**
	 * null is unequal, the same reference equal, another type unequal, and any other instance of
	 * this class equal through isEqualTo.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtils.referenceEquals(null, obj)) return false;
		if (ObjectUtils.referenceEquals(this, obj)) return true;
		if (!(obj instanceof ClusteredColumnRenderer)) return false;
		return isEqualTo((ClusteredColumnRenderer) obj);
	}

	@Override
	public Object Clone()
	{
		return this.duplicate();
	}

	/**
	 * target is cast to this class, so passing any other type throws ClassCastException.
	 */
	@Override
	public void CloneTo(Object target)
	{
		this.copyFields((ClusteredColumnRenderer) target);
	}
}
