/*
 * Draws error bar segments for one data point, either along Y or along X depending on the
 * constructor flag. The constructor picks the matching error bar format from the series. It also
 * resolves a chart style color into a color field. Each segment drawn later builds line data from
 * a copy of that color and the format's line, and hands a one-line path to the layout's drawing
 * options.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

class ChartSeriesContext
{
	ChartSeriesContext(boolean isY, DataPoint2 dataPoint)
	{
		// The flag fixes the axis once, and every later drawSegment call uses this format's line.
		errorBarsFormat = isY ? dataPoint.getSeriesContext().getSeries().getErrorBarsYFormat() : dataPoint.getSeriesContext().getSeries().getErrorBarsXFormat();
		parent = dataPoint;
		ChartLayout layout = parent.getSeriesContext().getLayout();
		// A chart style above 39 selects style color 1, and anything lower selects 0. For example,
		// style 40 gives 40 + 1 > 40, so index 1.
		layout.getChart().getStyleColor((byte) ((layout.getChart().getStyle() + 1 > 40) ? 1 : 0)).resolveInto(color);
	}

	private IErrorBarsFormat errorBarsFormat;

	public final IErrorBarsFormat getErrorBarsFormat()
	{
		return errorBarsFormat;
	}

	private DataPoint2 parent;
	private ColorValue color = new ColorValue();
	private PointF point = new PointF();

	public final void drawErrorBar(PointF start, PointF end)
	{
		drawSegment(start.getX(), start.getY(), end.getX(), end.getY());
	}

	public final void drawSegment(float x1, float y1, float x2, float y2)
	{
		ChartLayout layout = parent.getSeriesContext().getLayout();
		// The shared color is copied for each segment so line data never holds the field itself.
		LineFormatData lineData = LineRenderer.createLineData(color.copy(), (LineFormat) getErrorBarsFormat().getFormat().getLine(), layout, 1);
		lineData.setCapStyle((byte) 2);
		GraphicsPath2 tempPath = new GraphicsPath2();
		try
		{
			tempPath.addLine(new PointF(x1, y1), new PointF(x2, y2));
			// A deep clone is drawn, and the temporary path is disposed in the finally block even
			// when drawing throws.
			GraphicsPath2 path = (GraphicsPath2) tempPath.deepClone();
			layout.getOptions().drawPath(path, lineData, new FillBrush(ColorValue.DEFAULT_COLOR.copy()));
		}
		finally
		{
			if (tempPath != null)
			{
				tempPath.dispose();
			}
		}
	}
}
