/*
 * Lays out a 3-D column chart. For each series and category it builds a bar rectangle on the chart
 * wall, extrudes it to the series depth through the data point, and records where its label goes.
 * The wall width is split into rowCount equal slots, each holding one bar narrowed by the gap
 * width, and series sit one behind another along depth by binWidth. The plot-order and Y-rotation
 * flags set the order in which series and categories are walked. All collected label entries go to
 * DataLabelLayout7 in a single call at the end.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;

class Column3DLayout
{

	static void layoutPoints(final float fChartZow, final double maxScaleValue, int rowCount, final ChartContext context)
	{
		final IRotation3D rotation = context.getChart().getRotation3D();
		// The mask reads the rotation as unsigned 16-bit; a value of 180 or more reverses the
		// category walk below.
		final float rotY = (rotation.getRotationY() & 0xFFFF);
		final List seriesWrappers = context.getAllSeries();
		final AxisContext va2 = context.getPrimaryValueAxis();
		final AxisContext vaAx = context.getPrimaryCategoryAxis();
		// Date category axes are rejected before any layout work or label collection happens.
		if (context.getPrimaryValueAxis().getAxis().getCategoryAxisType() == 1)
		{
			throw new NotImplementedException("Not implemented rendering of CategoryAxisType.Date for 3-D Column Chart");
		}
		final float frameRatio = ((rotation.getDepthPercents() & 0xFFFF) / 100F);
		final float gapDepth = ((context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup()
				.getGapDepth() & 0xFFFF) / 100F);
		final float gapWidth = ((context.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() & 0xFFFF) / 100F);
		// Each category gets an equal slot; e.g. wall width 400 and rowCount 4 give 100, and a gap
		// width of 150 (1.5) leaves a 40-wide bar with 60 of gap.
		final float maxWidth = (context.getWall().getWidth() / rowCount);
		// bar width once the gap between categories is taken out
		final float size4 = (maxWidth / (1 + gapWidth));
		final float categoryGapWidth = size4 * gapWidth;
		// Depth uses the same split: depth percent 100 and gap depth 150 give 100 * 1 / 2.5 = 40.
		final float depth = maxWidth * frameRatio / (1 + gapDepth);
		final List textLines = new List<>();
		for (int ii = 0; ii < seriesWrappers.size(); ii++)
		{
			// Series are walked last to first; a reversed series axis flips this back to first to
			// last.
			int i = (seriesWrappers.size() - 1) - ii;
			if (context.getSeriesAxis2().getAxis().isPlotOrderReversed())
			{
				i = (seriesWrappers.size() - 1 - i);
			}
			final ChartSeriesWrapper recorder = (ChartSeriesWrapper) seriesWrappers.get_Item(i);
			final int numberSeries = recorder.getSeriesIndex();
			final List pts = recorder.getPoints();
			// Each series sits one depth-plus-gap step further along; with depth 40 and gap depth
			// 1.5 the step is 100, so ii = 0 gives 100 - 30 = 70, while without right-angle axes
			// the offset runs negative instead.
			float binWidth = ((depth + (depth * gapDepth)) * (ii + 1)) - ((depth * gapDepth) / 2);
			if (!rotation.getRightAngleAxes())
			{
				binWidth = ((-(depth + (depth * gapDepth)) * (seriesWrappers.size() - 1 - ii)) - ((depth * gapDepth) / 2));
			}
			for (int jj = 0; jj < rowCount; jj++)
			{
				int j = jj;
				if (rotY >= 180.0f)
				{
					j = (rowCount - 1 - jj);
				}
				// The bar starts half the category gap into its slot, so in the example above it
				// spans 30 to 70 of a 100-wide slot.
				final float binDistance = context.getWall().getX() + ((maxWidth * j) + (categoryGapWidth / 2));
				int index = j;
				// The value axis order picks which data point fills the slot, while the slot
				// position j stays as walked.
				if (va2.getAxis().isPlotOrderReversed())
				{
					index = (rowCount - 1 - j);
				}
				if (index < pts.size())
				{
					DataPoint2 pt = null;
					if (index < pts.size())
					{
						pt = (DataPoint2) pts.get_Item(index);
					}
					if ((pt != null) && (!pt.isEmpty()))
					{
						// pY is the distance from the scale maximum down to the value, scaled to
						// wall height; e.g. max 100, value 25, range 0 to 100 and height 200 give
						// 150.
						float pY = (float) NumericHelper.subtractPrecise(maxScaleValue, vaAx.toScaleValue(pt.getValue()));
						pY = pY / (float) (vaAx.getMaxValue() - vaAx.getMinValue()) * context.getWall().getHeight();
						if (vaAx.getAxis().isPlotOrderReversed())
						{
							pY = -pY;
						}
						final float barTop = context.getWall().getY() + pY;
						final GraphicsPath2 shapePath = new GraphicsPath2();
						// The path is disposed in the finally block whether or not extrusion
						// throws.
						try
						{
							shapePath.addRectangle(new Rectangle2(TypeHelper.castToSingle(Float.valueOf(binDistance), 13),
									TypeHelper.castToSingle(Float.valueOf(barTop), 13),
									TypeHelper.castToSingle(Float.valueOf(size4), 13),
									-TypeHelper.castToSingle(Float.valueOf(pY), 13)
								));
							pt.extrudePath(shapePath, depth, binWidth, new FloatPoint2(1f, 0f));
						}
						finally
						{
							if (shapePath != null)
							{
								shapePath.dispose();
							}
						}
						final boolean negative = NumericHelper
							.subtractPrecise(pY, 0.0) < 0.0;
						// The label anchor is the horizontal centre of the bar, offset vertically
						// from fChartZow by pY.
						final PointF2 pt2D = new PointF2(binDistance + (size4 / 2),
								fChartZow + pY);
						textLines.addItem(new TextLineInfo(numberSeries, index, pt2D.copy(), negative, binWidth));
					}
				}
			}
		}
		// Label layout runs once, over the points of every series together.
		DataLabelLayout7.layoutDataLabels(textLines, context);
	}
}
