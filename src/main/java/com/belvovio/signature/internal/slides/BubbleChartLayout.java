/*
 * Builds and sizes the data labels of a bubble chart. The constructor creates one label per point,
 * a leader line for each shown point with a visible label, and a callout where leader lines are
 * switched on. onLayout sizes each label to a bubble diameter derived from its bubble size, the
 * value from the range items and a scale taken from the enclosing arranger. It then lays out
 * leaders, callouts and overlays, in that order, before the final size step.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.lang.Operators;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

import java.util.Iterator;

class BubbleChartLayout extends DataLabelLayout
{
	BubbleChartLayout(ChartRenderContext renderContext, ChartModel model)
	{
		super(renderContext, model);
		// Each iterator is disposed in a finally block when it implements IDisposable; the same
		// pattern repeats below.
		Iterator iterator = getModel().getPoints().iterator();
		try
		{
			while (iterator.hasNext())
			{
				ChartElementParent point = (ChartElementParent) iterator.next();
				DataLabelElement label = new DataLabelElement(point);
				this.labels.addItem(label);
				this.addChild(label);

				// A leader needs a point that is not hidden and a data label that exists and is
				// visible; other points get only a label.
				if (!label.getPoint().isHidden() && point.getDataLabel() != null &&
						point.getDataLabel().isLabelVisible())
				{
					OwnedPart leader = new OwnedPart(label);
					this.leaderLines.addItem(leader);
					this.addChild(leader);

					// Either the point's own series label format or the default label format of
					// the model's series is enough to add a callout.
					if (point.getDataLabel().getSeries().getDataLabelFormat().getShowLeaderLines()
							|| model.getSeries().getLabels().getDefaultDataLabelFormat().getShowLeaderLines())
					{
						CalloutRouter callout = new CalloutRouter(point);
						this.callouts.addItem(callout);
						this.addChild(callout);
					}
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
	}

	@Override
	protected void onLayout(SizeF layoutSize)
	{
		this.setWidth(layoutSize.getWidth());
		this.setHeight(layoutSize.getHeight());

		// The returned value is the divisor of the area scale below, so every bubble is sized
		// relative to it.
		double maxValue = Operators.castAs(this.getRangeItems(), RangeItemCollection.class).markLayoutValid();

		float space = computeBubbleScale();

		for (int i = 0; i < this.labels.size(); i++)
		{
			// A point with NaN bubble size gets a zero-size label and skips the radius math.
			if (DoubleUtils.isNaN(this.labels.get_Item(i).getPoint().getBubbleSize()))
			{
				this.labels.get_Item(i).layout(new SizeF(0, 0));
				continue;
			}

			//	Радиус пузыря пропорционален корню из его размера.
			float grant = (float)(Math.PI * MathUtil.pow(space, 2.0) / maxValue);
			// The two lines reduce to radius = space * sqrt(size / maxValue); with space 50,
			// maxValue 100 and size 25 the radius is 25, and a bubble of size maxValue gets radius
			// space.
			float radius = (float)MathUtil.sqrt(this.labels.get_Item(i).getPoint().getBubbleSize() * grant / Math.PI);

			//	Поправка радиуса по масштабу размера пузырей.
			float sizeFactor = this.labels.get_Item(i).getPoint().getOwnerSeries().getChartGroup().getBubbleSizeScale() / 100F + 1.0F;

			// The multiplier is the logarithm of sizeFactor to a base picked by sizeFactor; a
			// scale of 50 gives factor 1.5 and base 2.08 (about 0.55), and a scale of 100 gives
			// factor 2 and base 1.99 (just over 1).
			radius *= (float)MathUtil.logBase(sizeFactor, sizeFactor < 2.0F ? 2.0799999237060547 : 2.03F - sizeFactor / 50.0F);

			ILineFormat line = this.labels.get_Item(i).getPoint().getDataPoint().getFormat().getLine();
			// A point whose line format is not defined falls back to the series line format.
			if (line.isFormatNotDefined())
			{
				line = this.getModel().getSeries().getFormat().getLine();
			}

			//	Половина толщины линии вычитается из диаметра.
			float back = DoubleUtils.isNaN(line.getWidth()) ? 0 : (float)line.getWidth() / 2;
			// A NaN line width counts as 0, so the diameter is not reduced.
			this.labels.get_Item(i).layout(new SizeF((radius * 2.0F - back), (radius * 2.0F - back)));
		}

		// Leaders are laid out only after every label has its size, each at its own measured size.
		Iterator iterator = this.leaderLines.iterator();
		try
		{
			while (iterator.hasNext())
			{
				PartElement leader = (PartElement) iterator.next();
				leader.layout(leader.measure());
			}
		}
		finally
		{
			if (Operators.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		Iterator iterator1 = this.callouts.iterator();
		try
		{
			while (iterator1.hasNext())
			{
				((CalloutRouter) iterator1.next()).layout(layoutSize);
			}
		}
		finally
		{
			if (Operators.isInstance(iterator1, IDisposable.class))
			{
				((IDisposable) iterator1).dispose();
			}
		}

		Iterator iterator2 = this.contexts.iterator();
		try
		{
			while (iterator2.hasNext())
			{
				((ChartOverlayElement) iterator2.next()).layout(layoutSize);
			}
		}
		finally
		{
			if (Operators.isInstance(iterator2, IDisposable.class))
			{
				((IDisposable) iterator2).dispose();
			}
		}

		// Runs after all children are laid out, with the full size given to this layout.
		layoutSize(layoutSize);
	}

	/**
	 * The parent three levels up must be a ChartLayoutArranger; a bounds of 840 by 600 gives 600 /
	 * 8.4, about 71.4.
	 */
	final float computeBubbleScale()
	{
		//	Масштаб берётся от меньшей стороны области, которую выделяет
		//	внешний контейнер.
		LayoutBounds grant = Operators.castAs(this.getParent().getParent().getParent(), ChartLayoutArranger.class).layoutPosition(
				new SizeF(this.getModel().getChart().getWidth(), this.getModel().getChart().getHeight()));

		return MathUtil.min(grant.getWidth(), grant.getHeight()) / 8.4F;
	}

	@Override
	public int getPriority()
	{
		// Fixed layout priority of 4 for bubble labels.
		return 4;
	}
}
