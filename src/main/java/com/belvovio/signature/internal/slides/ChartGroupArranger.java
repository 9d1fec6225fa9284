/*
 * Stacks one area layout per chart series vertically and draws data table borders around and
 * between them. The constructor creates the areas in series order and then reverses each unbroken
 * run of stacked or percent-stacked column series. onLayout gives each area 35% of the width and
 * the full height, sums the heights and keeps the widest width. onPositionUpdate then places the
 * areas top to bottom using those heights, so it needs onLayout to run first.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.internal.drawing.PointF;
import com.belvovio.signature.internal.slides.internal.drawing.RectangleF;
import com.belvovio.signature.internal.slides.internal.lang.Operators;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

class ChartGroupArranger extends ChartLayoutElement
{
	/**
	 * After the run reversals, the index of an area no longer has to match the index of its
	 * series.
	 */
	private List<ChartAreaLayout> areas = new List<ChartAreaLayout>();
	private ChartDataBuilder dataBuilder;

	ChartGroupArranger(ChartDataBuilder dataBuilder)
	{
		ChartContext chart = dataBuilder.getChart();

		this.dataBuilder = dataBuilder;
		Iterator iterator = chart.getAllSeries().iterator();
		try
		{
			while (iterator.hasNext())
			{
				ChartModel data = (ChartModel) iterator.next();
				ChartAreaLayout area = new ChartAreaLayout(data);
				this.addChild(area);
				this.areas.addItem(area);
			}
		}
		finally
		{
			if (Operators.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		//	Обращаем порядок рядов в каждой непрерывной группе подходящих
		//	столбчатых рядов.
		int start = -1;
		int count = 0;
		// With kinds [stacked, stacked, line, stacked, stacked, stacked], the first run (start 0,
		// count 2) is reversed when the line is reached at i = 2, and the second (start 3, count
		// 3) is reversed at i = 5 as the last series.
		for (int i = 0; i < this.dataBuilder.getChart().getAllSeries().size(); i++)
		{
			if (ChartTypeCharacterizer.isChartTypeColumn(((ChartModel) this.dataBuilder.getChart().getAllSeries().get_Item(i)).getSeries()
					.getType()) && (ChartTypeCharacterizer.isStackedChartType(((ChartModel) this.dataBuilder.getChart().getAllSeries().get_Item(i)).getSeries().getType()) ||
								ChartTypeCharacterizer.isPercentStackedChartType(((ChartModel) this.dataBuilder.getChart().getAllSeries().get_Item(i)).getSeries().getType())))
			{
				if (start == -1)
				{
					start = i;
				}

				count++;
				// A run that reaches the last series is closed here, because the else branch never
				// sees it.
				if (i == this.dataBuilder.getChart().getAllSeries().size() - 1)
				{
					if (count > 1)
					{
						this.areas.reverse(start, count);
					}
				}
			}
			else
			{
				if (start != -1)
				{
					// A run of one series also reaches this point; reversing one item leaves the
					// order unchanged.
					this.areas.reverse(start, count);
					start = -1;
					count = 0;
				}
			}
		}
	}

	@Override
	protected void onLayout(SizeF layoutSize)
	{
		// The final height is the sum of the area heights and the final width is the widest area.
		float height = 0;
		float width = 0;

		Iterator iterator = this.areas.iterator();
		try
		{
			while (iterator.hasNext())
			{
				ChartAreaLayout area = (ChartAreaLayout) iterator.next();
				//	Каждый ряд займёт 35% доступного пространства по горизонтали.
				area.layout(new SizeF(layoutSize.getWidth() * 0.35f, layoutSize.getHeight()));

				height += area.getHeight();

				if (area.getWidth() > width)
				{
					width = area.getWidth();
				}
			}
		}
		finally
		{
			if (Operators.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		this.setHeight(height);
		this.setWidth(width);
	}

	@Override
	protected void onPositionUpdate(SizeF actualSize)
	{
		// Offsets accumulate from the heights set in onLayout; heights 20, 30 and 25 give offsets
		// 0, 20 and 50.
		float y = 0;
		for (int i = 0; i < this.areas.size(); i++)
		{
			//	Ряды теперь раскладываются друг над другом.
			this.areas.get_Item(i).setOffsetY(y);
			y += this.areas.get_Item(i).getHeight();
			this.areas.get_Item(i).invalidatePosition();
		}
	}

	/**
	 * Intentionally empty override; size changes need no work here.
	 */
	@Override
	protected void onSizeUpdate(SizeF actualSize)
	{
	}

	//	Возвращает 2, если хотя бы одна область имеет вид 2; иначе 1, если
	//	встретился вид 1; иначе 0.
	final int resolveChartType()
	{
		// The loop returns 2 as soon as one is found, and the finally block still disposes the
		// iterator on that early return.
		int result = 0;
		Iterator iterator = this.getAreas().iterator();
		try
		{
			while (iterator.hasNext())
			{
				int kind = ((ChartAreaLayout) iterator.next()).getSortedDescendants().getKind();
				if (kind == 2)
				{
					return 2;
				}
				if (kind == 1 && result != 1)
				{
					result = 1;
				}
			}

			return result;
		}
		finally
		{
			if (Operators.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	@Override
	protected void draw()
	{
		// The transform bounds come from the chart element, not from this arranger.
		RectangleF bounds = new RectangleF(getChartElement().getAbsoluteX(), getChartElement().getAbsoluteY(), getChartElement().getWidth(), getChartElement().getHeight());
		ShapeTransformState shapeTransformState = new ShapeTransformState(dataBuilder.getChart());
		shapeTransformState.applyTransform(bounds.getBounds());
		// The finally block restores the transform even if drawing throws.
		try
		{
			super.draw();
			ChartContext chartContext = dataBuilder.getChart();
			DataTable dataTable = (DataTable) dataBuilder.getChart().getChart().getChartDataTable();

			// The outline draws three segments: top, left and bottom.
			if (dataTable.hasBorderOutline())
			{
				LineRenderer.render(new PointF(this.getAbsoluteX(), this.getAbsoluteY()),
						new PointF(this.getAbsoluteX() + this.getWidth(), this.getAbsoluteY()),
						dataBuilder.resolveTextColor().getDrawingContext(), (LineFormat) dataTable.getFormat().getLine(), chartContext);
				LineRenderer.render(new PointF(this.getAbsoluteX(), this.getAbsoluteY()),
						new PointF(this.getAbsoluteX(), this.getAbsoluteY() + this.getHeight()),
						dataBuilder.resolveTextColor().getDrawingContext(), (LineFormat) dataTable.getFormat().getLine(), chartContext);
				LineRenderer.render(
						new PointF(this.getAbsoluteX(), this.getAbsoluteY() + this.getHeight()),
						new PointF(this.getAbsoluteX() + this.getWidth(), this.getAbsoluteY() + this.getHeight()),
						dataBuilder.resolveTextColor().getDrawingContext(), (LineFormat) dataTable.getFormat().getLine(), chartContext);
			}

			if (dataTable.hasBorderHorizontal())
			{
				float y = 0;
				// The loop stops before the last area, so n areas give n − 1 separators; heights
				// 20, 30 and 25 put lines at y = 20 and y = 50.
				for (int i = 0; i < this.areas.size() - 1; i++)
				{
					y += this.areas.get_Item(i).getHeight();

					LineRenderer.render(new PointF(this.getAbsoluteX(), this.getAbsoluteY() + y),
							new PointF(this.getAbsoluteX() + this.getWidth(), this.getAbsoluteY() + y),
							dataBuilder.resolveTextColor().getDrawingContext(), (LineFormat) dataTable.getFormat().getLine(), chartContext);
				}
			}
		}
		finally
		{
			shapeTransformState.restore();
		}
	}

	/**
	 * Returns the live list, so callers see and share later reordering.
	 */
	public final List<ChartAreaLayout> getAreas()
	{
		return this.areas;
	}

}
