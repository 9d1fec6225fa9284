/*
 * Lays out a grid of data labels, with one row per chart series and one cell per point, each label
 * formatted from the point's value. The constructor builds the rows and registers each label. It
 * then reverses each run of consecutive stacked or percent-stacked column series. onLayout sizes
 * labels to equal cells, and onPositionUpdate centres each label using the row heights held in
 * widths. draw paints the labels and any outline, horizontal or vertical borders, clipped to the
 * chart area. Row i of groups is paired with item i of widths, so widths must not have more items
 * than groups.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.runtime.TypeChecker;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

import java.util.Iterator;

class ColumnGridLayout extends ChartElement3
{
	
	/**
	 * Holds one inner list per series, in series order after the run reversal, and one label per
	 * point.
	 */
	private List<List<DataLabel>> groups = new List<List<DataLabel>>();
	private ChartDataBuilder chartContext;
	/**
	 * Only the heights of its items are read, and they are used as row heights.
	 */
	private ChartAreaCollection widths;
	
	ColumnGridLayout(ChartDataBuilder chartContext, ChartAreaCollection widths)
	{
		ChartContext context = chartContext.getChart();
		this.chartContext = chartContext;
		this.widths = widths;
		Iterator seriesIterator = context.getAllSeries().iterator();
		try
		{
			while (seriesIterator.hasNext())
			{
				ChartSeriesWrapper series = (ChartSeriesWrapper) seriesIterator.next();
				List<DataLabel> group = new List<DataLabel>();
				groups.addItem(group);
				Iterator pointIterator = series.getPoints().iterator();
				try
				{
					while (pointIterator.hasNext())
					{
						DataPoint2 point = (DataPoint2) pointIterator.next();
						String text = LabelFormatter.format(Double.valueOf(point.getValue()), point.getFormatCode(), false);
						DataLabel dataLabel = new DataLabel(text, chartContext);
						// Points that are not visible still get a hidden label, so cell positions
						// stay in line with point indices.
						dataLabel.setHidden(!point.isVisible());
						group.addItem(dataLabel);
						addLabel(dataLabel);
					}
				}
				finally
				{
					if (TypeChecker.isInstanceOf(pointIterator, IDisposable.class))
					{
						((IDisposable) pointIterator).dispose();
					}
				}
			}
		}
		finally
		{
			if (TypeChecker.isInstanceOf(seriesIterator, IDisposable.class))
			{
				((IDisposable) seriesIterator).dispose();
			}
		}
		
		// Marks the start of the current run of stacked columns, or -1 when no run is open. For
		// example, with types [stacked column, stacked column, line, stacked column], rows 0–1 are
		// reversed when the line is reached. The last row forms a run of one and stays put.
		int runStart = -1;
		int runLength = 0;
		for (int index = 0; index < this.chartContext.getChart().getAllSeries().size(); index++)
		{
			if (ChartTypeCharacterizer.isChartTypeColumn(((ChartSeriesWrapper)this.chartContext.getChart().getAllSeries().get_Item(index)).getSeries().getType()) && (ChartTypeCharacterizer.isStacked(((ChartSeriesWrapper)this.chartContext.getChart().getAllSeries().get_Item(index)).getSeries().getType()) || ChartTypeCharacterizer.isPercentStacked(((ChartSeriesWrapper)this.chartContext.getChart().getAllSeries().get_Item(index)).getSeries().getType())))
			{
				if (runStart == -1)
				{
					runStart = index;
				}
				runLength++;
				// A run that reaches the last series has no later series to close it, so it is
				// closed here. A run of one is left alone.
				if (index == this.chartContext.getChart().getAllSeries().size() - 1 && runLength > 1)
				{
					groups.reverse(runStart, runLength);
				}
			}
			else if (runStart != -1)
			{
				// A run of length one reaches this line too; reversing a single row has no effect.
				groups.reverse(runStart, runLength);
				runLength = 0;
				runStart = -1;
			}
		}
	}
	
	@Override
	protected void onLayout(SizeF2 size)
	{
		// Rows share the height equally. With no series and zero height, 0/0 gives NaN, and the
		// full height is used instead.
		float rowHeight = size.getHeight() / groups.size();
		if (SingleUtils.isNaN(rowHeight))
		{
			rowHeight = size.getHeight();
		}
		
		Iterator groupIterator = groups.iterator();
		try
		{
			while (groupIterator.hasNext())
			{
				List group = (List) groupIterator.next();
				// For example, a width of 300 with 4 points gives cells 75 wide. An empty row with
				// zero width gives NaN, which is clamped to 0 like a negative width.
				float columnWidth = size.getWidth() / group.size();
				if (SingleUtils.isNaN(columnWidth) || columnWidth < 0)
				{
					columnWidth = 0;
				}
				Iterator labelIterator = group.iterator();
				try
				{
					while (labelIterator.hasNext())
					{
						DataLabel dataLabel = (DataLabel) labelIterator.next();
						PointF4 point = dataLabel.computePosition(dataLabel.getAnchor(), columnWidth, rowHeight).duplicate();
						// Labels move down by the gap, which is 15% of the text style width. For
						// example, a width of 20 gives 3.
						point.coordY += getGap();
						dataLabel.setLocation(new SizeF2(point.coordX, point.coordY));
					}
				}
				finally
				{
					if (TypeChecker.isInstanceOf(labelIterator, IDisposable.class))
					{
						((IDisposable) labelIterator).dispose();
					}
				}
			}
		}
		finally
		{
			if (TypeChecker.isInstanceOf(groupIterator, IDisposable.class))
			{
				((IDisposable) groupIterator).dispose();
			}
		}
		setWidth(size.getWidth());
		setHeight(size.getHeight());
	}
	
	@Override
	protected void onPositionUpdate(SizeF2 size)
	{
		// Rows are stacked from the top, and each row's centre is the running offset plus half its
		// height. For example, heights 20 and 30 give centres 10 and 35.
		float offset = 0;
		for (int index = 0; index < widths.getItems().size(); index++)
		{
			float centerY = offset + ((ChartAreaItem)widths.getItems().get_Item(index)).getHeight() / 2;
			// Each row divides the width equally among its own labels. For example, a width of 300
			// with 3 labels gives centres 50, 150 and 250, and each label is centred on its point.
			float cellWidth = size.getWidth() / groups.get_Item(index).size();
			for (int cell = 0; cell < groups.get_Item(index).size(); cell++)
			{
				float centerX = cell * cellWidth + cellWidth / 2;
				DataLabel dataLabel = groups.get_Item(index).get_Item(cell);
				dataLabel.setX(centerX - dataLabel.getWidth() / 2);
				dataLabel.setY(centerY - dataLabel.getHeight() / 2);
				dataLabel.updatePosition();
			}
			offset += ((ChartAreaItem)widths.getItems().get_Item(index)).getHeight();
		}
	}
	
	@Override
	protected void onSizeUpdate(SizeF2 size)
	{
	}
	
	@Override
	protected void draw()
	{
		// Drawing is clipped to the chart area's bounds, and the finally block restores the
		// transform state even if drawing throws.
		RectangleF2 clipBounds = new RectangleF2(getChart3().getAbsoluteX(), getChart3().getAbsoluteY(), getChart3().getWidth32(), getChart3().getHeight31());
		ShapeTransformState state = new ShapeTransformState(chartContext.getChart());
		state.applyTransform(clipBounds.toRectangle());
		try
		{
			super.draw();
			ChartContext context = chartContext.getChart();
			DataTable chartDataTable = (DataTable)chartContext.getChart().getChart().getChartDataTable();
			if (chartDataTable.hasBorderOutline())
			{
				// The four outline edges are top, left, bottom and right. All use the text colour
				// and the data table's line format.
				LineRenderer.drawLine(new PointF2(getAbsoluteX(), getAbsoluteY()), new PointF2(getAbsoluteX() + getWidth32(), getAbsoluteY()), chartContext.resolveTextColor().getColor(), (LineFormat)chartDataTable.getFormat().getLine(), context);
				LineRenderer.drawLine(new PointF2(getAbsoluteX(), getAbsoluteY()), new PointF2(getAbsoluteX(), getAbsoluteY() + getHeight31()), chartContext.resolveTextColor().getColor(), (LineFormat)chartDataTable.getFormat().getLine(), context);
				LineRenderer.drawLine(new PointF2(getAbsoluteX(), getAbsoluteY() + getHeight31()), new PointF2(getAbsoluteX() + getWidth32(), getAbsoluteY() + getHeight31()), chartContext.resolveTextColor().getColor(), (LineFormat)chartDataTable.getFormat().getLine(), context);
				LineRenderer.drawLine(new PointF2(getAbsoluteX() + getWidth32(), getAbsoluteY()), new PointF2(getAbsoluteX() + getWidth32(), getAbsoluteY() + getHeight31()), chartContext.resolveTextColor().getColor(), (LineFormat)chartDataTable.getFormat().getLine(), context);
			}
			
			if (chartDataTable.hasBorderHorizontal())
			{
				float offset = 0f;
				// Draws one line fewer than there are rows, each at the running row-height sum, so
				// no line falls below the last row; the outline covers the edges.
				for (int index = 0; index < widths.getItems().size() - 1; index++)
				{
					offset += ((ChartAreaItem)widths.getItems().get_Item(index)).getHeight();
					LineRenderer.drawLine(new PointF2(getAbsoluteX(), getAbsoluteY() + offset), new PointF2(getAbsoluteX() + getWidth32(), getAbsoluteY() + offset), chartContext.resolveTextColor().getColor(), (LineFormat)chartDataTable.getFormat().getLine(), context);
				}
			}
			
			if (chartDataTable.hasBorderVertical())
			{
				// The column count comes from the first row, so at least one series is required.
				// The line at index 0 lies on the left edge, and no line is drawn at the right
				// edge.
				float columnWidth = getWidth32() / groups.get_Item(0).size();
				for (int index = 0; index < groups.get_Item(0).size(); index++)
				{
					float lineX = getAbsoluteX() + columnWidth * index;
					LineRenderer.drawLine(new PointF2(lineX, getAbsoluteY()), new PointF2(lineX, getAbsoluteY() + getHeight31()), chartContext.resolveTextColor().getColor(), (LineFormat)chartDataTable.getFormat().getLine(), context);
				}
			}
		}
		finally
		{
			state.restore();
		}
	}
	
	private float getGap()
	{
		return chartContext.getTextStyle().getWidth() * 0.15f;
	}
}
