/*
 * Lays out one legend entry as a symbol shape followed by a text body, reading priority and
 * extents from the parent LegendLayout2. onLayout measures the symbol first and gives the text the
 * width left over. onPositionUpdate centres the symbol on the first text line and places the text
 * after it. onSizeUpdate then sizes the entry from the text's left and top, so it relies on
 * positions set earlier.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

abstract class LegendEntryBase extends ChartElement3
{
	private LegendEntryProperties properties;
	private boolean deleted;

	private MarkerAwareChartElement symbolShape;
	private ChartTextElement textBody;

	public final LegendEntryProperties markLayoutValid()
	{
		return properties;
	}

	public final void setDeleted(boolean value)
	{
		deleted = value;
	}

	public final ChartTextElement getSortedDescendants()
	{
		return textBody;
	}

	protected final void setTextBody(ChartTextElement value)
	{
		textBody = value;
	}

	public final MarkerAwareChartElement isEffectivelyVisible()
	{
		return symbolShape;
	}

	protected final void setSymbolShape(MarkerAwareChartElement value)
	{
		symbolShape = value;
	}

	@Override
	public boolean isVisible6()
	{
		// The entry is visible only when its properties do not hide it and it has not been marked
		// deleted.
		return !properties.getHide() && !deleted;
	}

	public LegendEntryBase(LegendEntryProperties properties)
	{
		this.properties = properties;
	}

	@Override
	protected void onLayout(ValueRange constraints)
	{
		// Priority 0 measures the symbol as a square of the scaled extent and reserves padding on
		// both sides of it; for example, width 100, padding 1.2 and a measured symbol 8 wide leave
		// the text 89.6.
		if (getEffectivePriority().getEffectivePriority() == 0)
		{
			symbolShape.measure(new ValueRange(this.getEffectivePriority().getScaledExtent(), this.getEffectivePriority().getScaledExtent()));
			textBody.measure(new ValueRange(constraints.getWidth() - getSymbolSize() * 2 - symbolShape.getWidth(), constraints.getHeight()));
		}
		else
		{
			// Other priorities give the symbol a width from lineHeightFor (25.2 for 2, else 18.5)
			// and take only the symbol width from the text.
			symbolShape.measure(new ValueRange(lineHeightFor(this.getEffectivePriority().getEffectivePriority()), this.getEffectivePriority().getScaledExtent()));
			textBody.measure(new ValueRange(constraints.getWidth() - symbolShape.getWidth(), constraints.getHeight()));
		}
	}

	@Override
	protected void onPositionUpdate(ValueRange callback)
	{
		RectangleF2[] visibleBounds = textBody.getLineBounds();

		if (visibleBounds.length > 0)
		{
			symbolShape.setTop(visibleBounds[0].getHeight() / 2 - symbolShape.getHeight() / 2);
			textBody.setTop(0f);
			symbolShape.setLeft(getSymbolSize());
			textBody.setLeft(getSymbolSize() + symbolShape.getWidth() + getSymbolSize());
		}

		symbolShape.arrange();
		textBody.arrange();
	}

	private float getSymbolSize()
	{
		return symbolSizeFor(this.getEffectivePriority().getEffectivePriority(), this.getEffectivePriority().getMaxExtent());
	}

	/**
	 * Positions 1 and 2 use a fixed 2.16; any other position scales with the size, so 10 gives
	 * 1.2.
	 */
	static float symbolSizeFor(int legendPosition, float fontSize)
	{
		switch (legendPosition)
		{
			case 1:
			case 2:
				return 2.16f;

			default:
				return fontSize * 0.12f;
		}
	}

	@Override
	protected void onSizeUpdate(ValueRange constraints)
	{
		this.setWidth(textBody.getWidth() + textBody.getLeft());
		this.setHeight(MathUtil.max(symbolShape.getHeight(), textBody.getTop() + textBody.getHeight()));
	}

	static float lineHeightFor(int legendPosition)
	{
		return legendPosition == 2 ? 25.2f : 18.5f;
	}

	/**
	 * Assumes the parent is a LegendLayout2; any other parent fails the cast.
	 */
	final LegendLayout2 getEffectivePriority()
	{
		return (LegendLayout2)getParent();
	}
}
