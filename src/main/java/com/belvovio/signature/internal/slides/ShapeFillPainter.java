/*
 * Chart element that takes its size from the layout range and paints a box-plot point's fill.
 * Drawing sets the chart transform to the parent's absolute rectangle, then renders the series
 * color with the point's fill or the series fill and the series effect, and restores the transform
 * in finally.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.RectangleF2;

class ShapeFillPainter extends ChartElement3
{
	private ChartSeriesWrapper wrapper;
	private BoxPlotPoint dataPoint;

	ShapeFillPainter(ChartSeriesWrapper wrapper, BoxPlotPoint dataPoint)
	{
		this.wrapper = wrapper;
		this.dataPoint = dataPoint;
	}

	@Override
	protected void onLayout(ValueRange valueRange)
	{
		setWidth(valueRange.getWidth());
		setHeight(valueRange.getHeight());
	}

	@Override
	protected void draw()
	{
		// A zero width or height gives nothing to paint, so the transform is never touched.
		if ((getWidth32() == 0.0F) || (getHeight31() == 0.0F))
		{
			return;
		}
		ChartLayout chartLayout = wrapper.getChart();
		RectangleF2 rcParent = new RectangleF2(getParent().getAbsoluteX(), getParent().getAbsoluteY(), getParent().getWidth32(), getParent().getHeight31());

		ShapeTransformState state = new ShapeTransformState(chartLayout);
		state.restoreTransform(rcParent.toPoints());
		try
		{
			RectangleF2 rcAbsolute = new RectangleF2(getAbsoluteX(), getAbsoluteY(), getWidth32(), getHeight31());

			ColorValue fillColor = wrapper.getSeries().getFormatProperties().getColorValue();
			FillFormat fillFormat = (FillFormat) wrapper.getSeries().getFormat().getFill();
			// The point's own fill replaces the series fill whenever its fill type is anything
			// other than -1.
			if (dataPoint.getFormat().getFill().getFillType() != -1)
			{
				fillFormat = (FillFormat) dataPoint.getFormat().getFill();
			}
			IEffectFormat shadowEffectProperties = wrapper.getSeries().getFormat().getEffect();

			BaseShapeLineRenderer.render(fillColor.getRenderColor(), wrapper.getChart(), rcAbsolute.toPoints(), fillFormat, shadowEffectProperties);
		}
		finally
		{
			// Runs even if rendering throws, so the chart is never left with the parent's
			// transform applied.
			state.restore();
		}
	}
}
