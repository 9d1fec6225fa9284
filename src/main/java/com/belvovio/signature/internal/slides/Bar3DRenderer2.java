/*
 * Lays out and renders a 3D column chart: for each category slot and each series it turns one data
 * point into a rectangle in plot coordinates, passes it to the data point to extrude with a shared
 * depth and offset, and records where that bar's label starts. The rotation, plot bounds and the
 * first series group's gap settings are read once and shared by every bar. All label records are
 * collected in one list and placed together by DataLabelLayout7 after every bar has been rendered.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;

class Bar3DRenderer2
{

	static void layoutBars(float rotatedBaseline, double baseline, int labelPlacement, ChartContext context)
	{
		IRotation3D rotation3D = context.getChart().getRotation3D();

		// The rotation and the percent settings below are masked to their low 16 bits, so they are
		// read as unsigned values.
		float angle = rotation3D.getRotationY() & 0xFFFF;
		AxisRenderer axisRenderer = context.getCategoryAxis();
		AxisRenderer axisRenderer2 = context.getValueAxis();
		List<ChartSeriesWrapper> enumerable = context.getSeriesRenderers();
		int count = enumerable.size();
		float nominalStep = context.getPlotBounds().getWidth() / labelPlacement;
		float barWidth = context.getPlotBounds().computeSlotWidth(false, labelPlacement, count);
		float chartBaseDepth = context.getPlotBounds().getDepth();
		float barShapeDepth = (chartBaseDepth * ((float)(rotation3D.getDepthPercents() & 0xFFFF) / 100f));
		// Gap width and gap depth come from the first series' group only, as percents; for
		// example, barWidth 20 and a gap of 150 give a gapWidth of 30, and half of that pads the
		// left edge of each slot.
		float gapWidth = (barWidth * (float)(context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() & 0xFFFF) / 100f);
		float gapDepth = (barShapeDepth * ((float)(context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xFFFF) / 100f));
		List<TextLineInfo> labels = new List<TextLineInfo>();
		// The depth offset is barShapeDepth plus half the gap depth (depth 100 with a 150% gap
		// gives 175). It is replaced by minus half the gap depth (-75) when the axes are not
		// right-angled.
		float rotatedDepthOffset = barShapeDepth + (gapDepth / 2f);

		if (!rotation3D.getRightAngleAxes())
		{
			rotatedDepthOffset = -1 * (gapDepth / 2f);
		}

		for (int i = 0; i < labelPlacement; i++)
		{
			int k = i;
			// Categories are walked backwards when the view rotation is past 180, and series are
			// walked backwards when the Y rotation is, which changes the order in which bars are
			// rendered and labels are added.
			if (context.getViewRotation() > 180)
			{
				k = labelPlacement - 1 - i;
			}

			for (int j = 0; j < enumerable.size(); j++)
			{
				int v = j;
				if (angle > 180)
				{
					v = enumerable.size() - 1 - j;
				}
				ChartSeriesWrapper seriesRenderer = (ChartSeriesWrapper)enumerable.get_Item(v);
				int tmpSeriesIndex = seriesRenderer.getSeriesIndex();

				// Left edge example: plot left 10, step 80, k 1, gapWidth 30, barWidth 20 and v 2
				// give 10 + 80 + 15 + 40 = 145.
				float left = context.getPlotBounds().getLeft() + ((nominalStep * k) + (gapWidth / 2f) + (barWidth * v));

				int seriesPointIdx = k;

				if (axisRenderer.getScaling().isPlotOrderReversed())
				{
					seriesPointIdx = labelPlacement - 1 - k;
				}

				if (!(seriesPointIdx <= seriesRenderer.getPoints().size() - 1))
				{
					continue;
				}

				DataPoint2 dataPoint = (DataPoint2)seriesRenderer.getPoints().get_Item(seriesPointIdx);

				if (dataPoint == null || dataPoint.isBlank())
				{
					continue;
				}

				// The height is the value's distance from the baseline as a share of the axis
				// range, times the plot height; baseline 0, position 5, range 10 and height 200
				// give -100. The sign flips on a reversed value axis.
				float barHeight = (float)ChartValueHelper.subtractPrecise(baseline, axisRenderer2.toPosition(dataPoint.getValue())) / ((float)(axisRenderer2.getMaximum() - axisRenderer2.getMinimum())) * context.getPlotBounds().getHeight();

				if (axisRenderer2.getScaling().isPlotOrderReversed())
				{
					barHeight *= -1;
				}

				float top = context.getPlotBounds().getTop() + barHeight;
				GraphicsPath2 path = new GraphicsPath2();
				try
				{
					// a zero-height bar is still drawn one unit high
					if (barHeight == 0)
					{
						path.addRectangle(new RectangleF2(left, top, barWidth, 1f));
					}
					else
					{
						path.addRectangle(new RectangleF2(left, top, barWidth, -barHeight));
					}
					dataPoint.renderBar(path, barShapeDepth, rotatedDepthOffset, new FloatPoint2(1f, 0f));
				}
				finally
				{
					if (path != null)
					{
						path.dispose();
					}
				}

				boolean reversed;
				if (ChartValueHelper.subtractPrecise(barHeight, 0.0) <= 0)
				{
					reversed = true;
				}
				else
				{
					reversed = false;
				}

				PointF2 position = DataLabelLayout7.computeLabelOrigin(left, barWidth, rotatedBaseline, barHeight, reversed).toFloatPoint();
				labels.addItem(new TextLineInfo(tmpSeriesIndex, seriesPointIdx, position.toFloatPoint(), reversed, rotatedDepthOffset));
			}
		}

		DataLabelLayout7.layoutDataLabels(labels, context);
	}
}
