/*
 * Draws the gridlines of a 3D chart's walls for the primary category axis, the primary value axis
 * and the second series axis. drawGridLines picks one of three private routines for each axis
 * whose options are set, based on the chart type. Each routine reads the axis range and the major
 * and minor steps, and does nothing unless a shown gridline kind has a positive step. It then
 * derives a depth offset from the wall depth, the depth percent and the first series group's gap
 * depth. Finally it walks the range, building a line path and a tick path per value; every path
 * goes to the axis to draw and is then disposed.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class AdjustValue2
{
	/**
	 * Bar charts swap roles: their category axis gets lines across the wall width and their value
	 * axis gets lines across the height, while other charts do the reverse. Any axis with null
	 * options is skipped, and excluded chart types draw nothing at all.
	 */
	static void drawGridLines(ChartContext chartContext)
	{
		if (ChartStyleChecker.isExcludedType(chartContext.getChart().getType()))
			return;
		boolean isBar = ChartTypeCharacterizer.isChartTypeBar(chartContext.getChart().getType());

		if (chartContext.getPrimaryCategoryAxis().getAxisOptions() != null)
		{
			if (isBar == false)
				drawDepthGridLines(chartContext, chartContext.getPrimaryCategoryAxis());
			else
				drawScaledGridLines(chartContext, chartContext.getPrimaryCategoryAxis());
		}
		if (chartContext.getPrimaryValueAxis().getAxisOptions() != null)
		{
			if (isBar == false)
				drawScaledGridLines(chartContext, chartContext.getPrimaryValueAxis());
			else
				drawDepthGridLines(chartContext, chartContext.getPrimaryValueAxis());
		}
		if (chartContext.getSeriesAxis2().getAxisOptions() != null)
		{
			drawSideWallGridLines(chartContext, chartContext.getSeriesAxis2());
		}
	}

	/**
	 * Горизонтальные линии сетки по высоте стенки.
	 */
	private static void drawDepthGridLines(ChartContext chartContext, AxisContext axis)
	{
		float maxValue = (float) axis.getMaxValue();
		float minValue = (float) axis.getMinValue();
		// On a logarithmic axis both steps are converted with toLogarithmic before use, then
		// narrowed to float like the range ends.
		float majorGridStep = (float) ((axis.getAxisOptions().isLogarithmic()) ? axis.toLogarithmic(axis.getMajorStep()) : axis.getMajorStep());
		float minorGridStep = (float) ((axis.getAxisOptions().isLogarithmic()) ? axis.toLogarithmic(axis.getMinorStep()) : axis.getMinorStep());

		boolean isZeroRotate;


		//выводится хотя бы одна из сеток (major или minor)
		if ((axis.getAxisOptions().getShowMajorGridLines() && majorGridStep > 0) ||
				(axis.getAxisOptions().getShowMinorGridLines() && minorGridStep > 0))
		{
			IRotation3D rotation3d = chartContext.getChart().getRotation3D();
			// The mask reads the rotation as an unsigned 16-bit value; below 180 the tick sits at
			// the wall's left edge, otherwise at its right edge.
			int rotationY = (rotation3d.getRotationY() & 0xFFFF);

			isZeroRotate = rotationY < 180;

			// Depth is the wall depth scaled by the depth percent, plus a gap scaled from that
			// result. For example, depth 200 at 100% gives 200, and a gap depth of 150 adds 300,
			// for 500 in all; the gap comes from the first series only.
			float wallDepth = chartContext.getWall().getDepth() * ((rotation3d.getDepthPercents() & 0xFFFF) / 100f);
			float gapDepth = wallDepth * ((chartContext.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xFFFF) /
					100f);
			float depth = wallDepth + gapDepth;

			float dx = 0f;

			// Without right-angle axes, every line gets the full negative depth as dx; with them,
			// dx stays 0.
			if (!chartContext.getChart().getRotation3D().getRightAngleAxes())
			{
				dx = -depth;
			}

			float valueRange = maxValue - minValue;

			float x = chartContext.getWall().getLeft();
			float y = chartContext.getWall().getTop();
			float width = chartContext.getWall().getWidth();
			// Height per value unit, with y falling as the value rises. For example, top 100,
			// height 50 and range 0 to 10 give factor 5, so value 4 lands at y 80.
			float factor = chartContext.getWall().getHeight() / valueRange;

			if (axis.getAxisOptions().getShowMajorGridLines() && majorGridStep > 0)
			{
				// Both ends are included when the range is a whole number of steps, e.g. 0 to 10
				// by 2 draws six lines.
				for (float value = minValue; value <= maxValue; value += majorGridStep)
				{
					float relValue = value - minValue;
					float x1 = x;
					float x2 = x + width;
					float y1 = y - factor * relValue;
					GraphicsPath2 gridPath = new GraphicsPath2();
					try
					{
						gridPath.addLine(x1, y1, x2, y1);
						axis.drawMajorGridLine(gridPath, 0, dx);
					}
					finally
					{
						if (gridPath != null)
							gridPath.dispose();
					}

					// The tick is a 0.5-unit horizontal stub at one wall edge, drawn with -depth
					// as the second argument where the main line passes 0.
					x1 = (isZeroRotate) ? x : x + width;
					GraphicsPath2 gridTickPath = new GraphicsPath2();
					try
					{
						float tickSize = 0.5f;
						gridTickPath.addLine(x1, y1 - tickSize, x1 + tickSize, y1 - tickSize);
						axis.drawMajorGridLine(gridTickPath, -depth, dx);
					}
					finally
					{
						if (gridTickPath != null)
							gridTickPath.dispose();
					}
				}
			}

			if (axis.getAxisOptions().getShowMinorGridLines() && minorGridStep > 0)
			{
				// Minor lines repeat the major walk with the minor step, but their tick is a
				// 0.01-unit vertical stub instead of a horizontal one.
				for (float value = minValue; value <= maxValue; value += minorGridStep)
				{
					float relValue = value - minValue;
					float x1 = x;
					float y1 = y - factor * relValue;
					float x2 = x + width;

					GraphicsPath2 gridPath = new GraphicsPath2();
					try
					{
						gridPath.addLine(x1, y1, x2, y1);
						axis.drawMinorGridLine(gridPath, 0, dx);
					}
					finally {
						if (gridPath != null)
							gridPath.dispose();
					}

					x1 = (isZeroRotate) ? x : x + width;
					GraphicsPath2 gridTickPath = new GraphicsPath2();
					try
					{
						gridTickPath.addLine(x1, y1 + 0.01f, x1, y1);
						axis.drawMinorGridLine(gridTickPath, -depth, dx);
					}
					finally
					{
						if (gridTickPath != null)
							gridTickPath.dispose();
					}
				}
			}
		}
	}

	/**
	 * Вертикальные линии сетки по ширине стенки.
	 */
	private static void drawScaledGridLines(ChartContext chartContext, AxisContext axis)
	{
		double maxValue = axis.getMaxValue();
		double minValue = axis.getMinValue();

		double majorGridStep = (axis.getAxisOptions().isLogarithmic()) ? axis.toLogarithmic(axis.getMajorStep()) : axis.getMajorStep();
		double minorGridStep = (float) ((axis.getAxisOptions().isLogarithmic()) ? axis.toLogarithmic(axis.getMinorStep()) : axis.getMinorStep());

		//выводится хотя бы одна из сеток (major или minor)
		if ((axis.getAxisOptions().getShowMajorGridLines() && majorGridStep > 0) ||
				(axis.getAxisOptions().getShowMinorGridLines() && minorGridStep > 0))
		{

			IRotation3D rotation3d = chartContext.getChart().getRotation3D();

			float wallDepth = chartContext.getWall().getDepth() * ((rotation3d.getDepthPercents() & 0xFFFF) / 100f);
			float gapDepth = wallDepth * ((chartContext.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xFFFF) /
				100f);
			float dx = 0f;
			float depth = wallDepth + gapDepth;

			if (!chartContext.getChart().getRotation3D().getRightAngleAxes())
			{
				dx = -depth;
			}


			int baseScale = axis.getAxisOptions().getBaseUnitScale();

			double valueRange;
			// For axis type 0 with category axis type 1, the range is the count of base units
			// between the ends rounded to 14 digits, plus one. The width is then divided by that
			// count; otherwise it is divided by the plain difference.
			if (axis.getAxisType() == 0 && axis.getAxisOptions().getCategoryAxisType() == 1) {
				valueRange = NumberFormatter.unitsBetween(baseScale,
					TypeHelper.roundTo(maxValue, 14),
					TypeHelper.roundTo(minValue, 14),
					false) + 1.0;
			}
			else
				valueRange = maxValue - minValue;

			float x = chartContext.getWall().getLeft();
			float y = chartContext.getWall().getTop();
			// Width per value unit, with each line running from y up to y minus height. For
			// example, left 10, width 200 and range 0 to 100 give factor 2, so value 25 lands at x
			// 60.
			float factor = chartContext.getWall().getWidth() / (float)valueRange;
			float height = chartContext.getWall().getHeight();

			if (axis.getAxisOptions().getShowMajorGridLines() && majorGridStep > 0)
			{
				double value;

				// In the unit-based case, the first major line is at whatever advanceByUnits
				// returns for the major base, the rounded step and minValue. The plain case starts
				// at minValue.
				if (axis.getAxisType() == 0 && axis.getAxisOptions().getCategoryAxisType() == 1) {
					value = NumberFormatter.advanceByUnits(axis.getAxisOptions().getBaseUnitScale(),
						axis.getMajorBase(), TypeHelper.roundTo(majorGridStep, 14), TypeHelper.roundTo(minValue, 14
					), false);
				} else {
					value = minValue;
				}

				while (value <= maxValue || ((axis.getAxisType() == 0 && axis.getAxisOptions().getCategoryAxisType() == 1) && value <= maxValue)) {
					double relValue;
					// In the unit-based case, x counts base units from minValue rather than raw
					// differences.
					if (axis.getAxisType() == 0 && axis.getAxisOptions().getCategoryAxisType() == 1) {
						relValue = NumberFormatter.unitsBetween(baseScale, TypeHelper.roundTo(value, 14),
							TypeHelper.roundTo(minValue, 14), false);
					} else {
						relValue = value - minValue;
					}
					float x1 = (float)(x + factor * relValue);
					float x2 = (float)(x + factor * relValue);
					float y1 = y;
					float y2 = y - height;

					GraphicsPath2 gridPath = new GraphicsPath2();
					try
					{
						gridPath.addLine(x1, y1, x2, y2);
						axis.drawMajorGridLine(gridPath, 0, dx);

					}
					finally
					{
						if (gridPath != null)
							gridPath.dispose();
					}

					GraphicsPath2 gridTickPath = new GraphicsPath2();
					try
					{
						// Tick length takes the major gridline width when a line format exists and
						// its width is a number; otherwise it is 0.01.
						float size = (float)0.01;
						if (axis.getAxisOptions().getMajorGridLinesFormat().getLine() != null &&
							!DoubleUtils.isNaN(
								axis.getAxisOptions().getMajorGridLinesFormat().getLine().getWidth()))
							size = (float) axis.getAxisOptions().getMajorGridLinesFormat()
								.getLine().getWidth();
						gridTickPath.addLine(x1, y1, x1 + size, y1);
						axis.drawMajorGridLine(gridTickPath, -depth, dx);
					}
					finally {
						if (gridTickPath != null)
							gridTickPath.dispose();
					}

					// Each step uses the same branch as the start value: advanceByUnits from the
					// current rounded value, or a plain add.
					if (axis.getAxisType() == 0 && axis.getAxisOptions().getCategoryAxisType() == 1) {
						value = NumberFormatter.advanceByUnits(axis.getAxisOptions().getBaseUnitScale(),
								axis.getMajorBase(), TypeHelper.roundTo(majorGridStep, 14),
								TypeHelper.roundTo(value, 14), false);
					} else {
						value += majorGridStep;
					}
				}
			}

			if (axis.getAxisOptions().getShowMinorGridLines() && minorGridStep > 0) {
				double value;

				if (axis.getAxisType() == 0 && axis.getAxisOptions().getCategoryAxisType() == 1) {
					value = NumberFormatter.advanceByUnits(axis.getAxisOptions().getBaseUnitScale(),
							axis.getMinorBase(), TypeHelper.roundTo(minorGridStep, 14),
							TypeHelper.roundTo(minValue, 14), false);
				} else {
					// In the plain case the first minor line sits one step above minValue, so no
					// minor line is drawn at minValue itself. The unit-based start comes from
					// advanceByUnits with the minor base.
					value = minValue + minorGridStep;
				}

				while (value <= maxValue || ((axis.getAxisType() == 0 && axis.getAxisOptions().getCategoryAxisType() == 1) && value <= maxValue)) {
					double relValue;
					if (axis.getAxisType() == 0 && axis.getAxisOptions().getCategoryAxisType() == 1) {
						relValue = NumberFormatter.unitsBetween(baseScale, TypeHelper.roundTo(value, 14),
								TypeHelper.roundTo(minValue, 14), false);
					} else {
						relValue = value - minValue;
					}
					float x1 = (float)(x + factor * relValue);
					float x2 = (float)(x + factor * relValue);
					float y1 = y;
					float y2 = y - height;

					GraphicsPath2 gridPath = new GraphicsPath2();
					try
					{
						gridPath.addLine(x1, y1, x2, y2);
						axis.drawMinorGridLine(gridPath, 0, dx);
					}
					finally
					{
						if (gridPath != null)
							gridPath.dispose();
					}

					GraphicsPath2 gridTickPath = new GraphicsPath2();
					try
					{
						float size = (float)0.01;
						// Here only a null line falls back to 0.01; otherwise the width is used as
						// given.
						if (axis.getAxisOptions().getMinorGridLinesFormat().getLine() != null)
							size = (float) axis.getAxisOptions().getMinorGridLinesFormat().getLine().getWidth();
						gridTickPath.addLine(x1, y1, x1 + size, y1);
						axis.drawMinorGridLine(gridTickPath, -depth, dx);
					}
					finally
					{
						if (gridTickPath != null)
							gridTickPath.dispose();
					}

					if (axis.getAxisType() == 0 && axis.getAxisOptions().getCategoryAxisType() == 1) {
						value = NumberFormatter.advanceByUnits(axis.getAxisOptions().getBaseUnitScale(),
								axis.getMinorBase(), TypeHelper.roundTo(minorGridStep, 14),
								TypeHelper.roundTo(value, 14), false);
					} else {
						value += minorGridStep;
					}
				}
			}
		}
	}

	/**
	 * Линии сетки на боковой стенке (только для оси с типом 4).
	 */
	private static void drawSideWallGridLines(ChartContext chartContext, AxisContext axis)
	{
		// Only axis type 4 draws side-wall lines; any other axis returns at once.
		if (axis.getAxisType() != 4)
			return;

		float maxValue = (float) axis.getMaxValue();
		float minValue = (float) axis.getMinValue();

		float majorGridStep = (float) ((axis.getAxisOptions().isLogarithmic()) ? axis.toLogarithmic(axis.getMajorStep()) : axis.getMajorStep());
		float minorGridStep = (float) ((axis.getAxisOptions().isLogarithmic()) ? axis.toLogarithmic(axis.getMinorStep()) : axis.getMinorStep());

		//выводится хотя бы одна из сеток (major или minor)
		if ((axis.getAxisOptions().getShowMajorGridLines() && majorGridStep > 0) ||
				(axis.getAxisOptions().getShowMinorGridLines() && minorGridStep > 0))
		{
			// For charts that need the depth adjust, the top of the range is cut by the larger
			// step. For example, max 5 with steps 1 and 0.5 becomes 4, so no line is drawn at 5.
			if (ChartStyleChecker.requiresDepthAdjust(chartContext.getChart()))
				maxValue -= MathUtil.max(majorGridStep, minorGridStep);

			IRotation3D rotation3d = chartContext.getChart().getRotation3D();
			float rotation = rotation3d.getRotationY() & 0xFFFF;

			float wallDepth = chartContext.getWall().getDepth() * ((rotation3d.getDepthPercents() & 0xFFFF) / 100f);
			float gapDepth = wallDepth * ((chartContext.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xFFFF) /
				100f);

			// The offset spans the full depth: negative by default, positive with right-angle
			// axes. It is spread over the range below.
			float dx = -(wallDepth + gapDepth);

			if (rotation3d.getRightAngleAxes())
				dx = wallDepth + gapDepth;

			float valueRange = maxValue - minValue;


			float x1 = chartContext.getWall().getLeft();
			float y1 = chartContext.getWall().getTop() - chartContext.getWall().getHeight();
			float x2 = chartContext.getWall().getLeft() + chartContext.getWall().getWidth();
			float y2 = chartContext.getWall().getTop();


			// Minor lines are issued before major ones here, the reverse of the other two
			// routines.
			if (axis.getAxisOptions().getShowMinorGridLines() && minorGridStep > 0)
			{
				for (float value = minValue; value <= maxValue; value += minorGridStep)
				{
					// Each line's offset is its share of dx, e.g. range 0 to 4 with dx -300 puts
					// value 1 at -75 and value 4 at -300.
					float x3 = (float)((double)(value - minValue) * dx) / valueRange;

					GraphicsPath2 gridPath = new GraphicsPath2();
					try
					{
						// Rotation below 180 puts the vertical line on the left wall edge, else on
						// the right. The second path is always the full bottom edge at y2.
						if (rotation < 180)
							gridPath.addLine(x1, y1, x1, y2);
						else
							gridPath.addLine(x2, y1, x2, y2);
						axis.drawMinorGridLine(gridPath, 0, x3);
					}
					finally
					{
						if (gridPath != null)
							gridPath.dispose();
					}

					GraphicsPath2 gridTickPath = new GraphicsPath2();
					try
					{
						gridTickPath.addLine(x1, y2, x2, y2);
						axis.drawMinorGridLine(gridTickPath, 0, x3);
					}
					finally
					{
						if (gridTickPath != null)
							gridTickPath.dispose();
					}
				}
			}

			if (axis.getAxisOptions().getShowMajorGridLines() && majorGridStep > 0) {

				for (float value = minValue; value <= maxValue; value += majorGridStep)
				{
					float x3 = ((value - minValue) * dx) / valueRange;

					GraphicsPath2 gridPath = new GraphicsPath2();
					try
					{
						if (rotation < 180)
							gridPath.addLine(x1, y1, x1, y2);
						else
							gridPath.addLine(x2, y1, x2, y2);
						axis.drawMajorGridLine(gridPath, 0, x3);
					}
					finally
					{
						if (gridPath != null)
							gridPath.dispose();
					}

					GraphicsPath2 gridTickPath = new GraphicsPath2();
					try
					{
						gridTickPath.addLine(x1, y2, x2, y2);
						axis.drawMajorGridLine(gridTickPath, 0, x3);
					}
					finally
					{
						if (gridTickPath != null)
							gridTickPath.dispose();
					}
				}
			}
		}
	}
}
