/*
 * Base for text elements drawn as glyph runs: the constructor takes the title and kind from the
 * enumerator, initialize loads the style and margins from the paragraph properties and then lets
 * the subclass prepare itself, and createNode turns the element into a GlyphRun. Subclasses supply
 * the text and the work done in prepare.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout11;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.ParagraphContainer;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.ParagraphProperties;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;

public abstract class LayoutElement implements LayoutItem
{
	protected TextStyle style;
	protected String title;
	protected double width;

	private double topMargin;
	private double bottomMargin;
	private double leftMargin;
	private ParagraphContainer container;
	private LayoutContext context;
	private int kind;
	private double offset;

	protected LayoutElement(LayoutContext layoutContext, ParagraphContainer choicesElement, TextElementEnumerator info)
	{
		context = layoutContext;
		container = choicesElement;
		title = info.getTitle();
		kind = info.getKind();
	}

	@Override
	public String toString()
	{
		return getText();
	}

	public GlyphRun createNode()
	{
		// The run's height is the top margin, not the full vertical space.
		SizeF2 size = new SizeF2((float) getWidth(), (float) getTopMargin());

		// Spacing is given in points and converted to EMU, like the margins.
		double spacing = UnitConverter.pointsToEmu(getSettings().getSpacing().getValue());
		FloatPoint offset = new FloatPoint((float) getOffset(), 0);

		GraphemeString resolver = context.getColorResolver();

		DrColor fillColor = resolver.getFillColor(getSettings());
		DrColor outlineColor = resolver.getOutlineColor(getSettings());

		GlyphRun glyphRun = new GlyphRun(style, fillColor, outlineColor, offset.copy(), getText(),
				size.duplicate(), (float) spacing);
		return glyphRun;
	}

	protected abstract String getText();

	protected abstract void prepare();

	protected void initialize()
	{
		// Loading first means the style and margins are in place before prepare runs.
		loadMetrics();
		prepare();
	}

	private void loadMetrics()
	{
		style = context.getStyleProvider().getStyle(getSettings());

		// With no style found, the margins keep their previous values, which are zero on a fresh
		// element.
		if (style == null)
			return;

		leftMargin = UnitConverter.pointsToEmu(style.getMarginLeft());
		topMargin = UnitConverter.pointsToEmu(style.getMarginTop());
		bottomMargin = UnitConverter.pointsToEmu(style.getMarginBottom());
	}

	public int getKind()
	{
		return kind;
	}

	public double getWidth()
	{
		return width;
	}

	public ParagraphContainer getContainer()
	{
		return container;
	}

	public void setContainer(ParagraphContainer value)
	{
		container = value;
	}

	public double getOffset()
	{
		return offset;
	}

	public void setOffset(double value)
	{
		offset = value;
	}

	public double getLeftMargin()
	{
		return leftMargin;
	}

	public double getTopMargin()
	{
		return topMargin;
	}

	public double getBottomMargin()
	{
		return bottomMargin;
	}

	public double getVerticalSpace()
	{
		return topMargin + bottomMargin;
	}

	/**
	 * Settings come from the current container, so setContainer changes the style, colors and
	 * spacing used afterwards.
	 */
	protected ParagraphProperties getSettings()
	{
		return container.getProperties();
	}
}
