/*
 * Lays out and draws a series as a line through its points. The constructor creates one
 * AdjustmentState per series point, seeds it with that point's offset, and registers it both with
 * the base layout and in points2. onLayout resets each state's size to zero. onPositionUpdate
 * spaces the states evenly across the available width and sets their measured widths. draw
 * connects consecutive centers, and computeYRange scans the point offsets for their minimum and
 * maximum.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class SeriesPointLayout extends BaseSeriesLayout
{
	/**
	 * Kept in the same order as the series points, so index i here matches point i.
	 */
	List<AdjustmentState> points2 = new List<AdjustmentState>();

	SeriesPointLayout(ChartRenderContext context, ChartSeriesWrapper series)
	{
		super(context, series);

		for (int i=0; i<series.getSeries().getPoints().getCount(); i++)
		{
			AdjustmentState state = new AdjustmentState();
			state.setSecondary(TypeHelper.cast(series.getSeries().getPoints().get_Item(i), BoxPlotPoint.class).getOffset());

			this.addAdjustment(state);
			this.points2.addItem(state);
		}
	}

	@Override
	protected void onLayout(SizeF2 availableSize)
	{
		Iterator<AdjustmentState> iterator = this.points2.iterator();
		try
		{
			while (iterator.hasNext())
			{
				AdjustmentState state = iterator.next();
				state.setSize(new SizeF2(0.0F, 0.0F));
			}
		}
		finally
		{
			if (TypeHelper.isOfType(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	@Override
	protected void onPositionUpdate(SizeF2 availableSize)
	{
		for (int i = 0; i < this.points2.size(); i++)
		{
			// Each state is centered in an equal slot. For example, width 300 with 3 states gives
			// a step of 100 and x values of 50, 150 and 250.
			float step = availableSize.getWidth() / (float) this.points2.size();
			float size = getChartGroup().context.measure(this.points2.get_Item(i).getSortedDescendants());
			this.points2.get_Item(i).setWidth(size);
			this.points2.get_Item(i).setX(i * step + step / 2);

			this.points2.get_Item(i).updateLayout();
		}
	}

	@Override
	protected void draw()
	{
		GraphicsPath2 path = new GraphicsPath2();
		Chart chart = (Chart) getChart4().getSeries().getChart();
		// Builds a two-colour palette from the chart style plus one; entry 1 colours every
		// connecting segment.
		ColorValue[] palette = ChartPaletteBuilder.buildPaletteSized(chart, chart.getStyle() + 1, 2);

		// Starting at 1 pairs each state with its predecessor, so fewer than two states draw
		// nothing.
		for (int i = 1; i < this.points2.size(); i++)
		{
			path.addLine(this.points2.get_Item(i - 1).getCenter().toPoint(), this.points2.get_Item(i).getCenter().toPoint());
			getChart4().renderStyledLine(palette[1].getColor(), path, (LineFormat) getChart4().getSeries().getFormat().getLine(), LineRenderer.getLineWidth(getChart4().getSeries().getChart()));
			path.closeSubpath();
		}
	}

	/**
	 * Results come back through element 0 of each array, which act as out parameters. Both start
	 * at the first point's offset and widen as later points are scanned.
	 */
	void computeYRange(double[] yMin, double[] yMax)
	{
		BoxPlotPoint point = getChart4().getSeries().getPoints().get_Item(0);
		yMin[0] = point.getOffset();
		yMax[0] = point.getOffset();
		if (getChart4().getSeries().getPoints().getCount() > 1)
		{
			for (int i = 1; i < getChart4().getSeries().getPoints().getCount(); i++)
			{
				point = getChart4().getSeries().getPoints().get_Item(i);
				if (point.getOffset() > yMax[0])
				{
					yMax[0] = point.getOffset();
				}
				if (point.getOffset() < yMin[0])
				{
					yMin[0] = point.getOffset();
				}
			}
		}
	}
}
