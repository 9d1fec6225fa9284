/*
 * Lays out one paragraph and places its lines: layout builds the items and breaks them into lines
 * sized by LineOffsetSource, render positions them with the indents, applyAlignment places items
 * inside each line and toNode collects the lines into a canvas. layout has to run before the
 * others see any lines.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout11;

import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.Paragraph;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.Canvas;

public class ParagraphLayout implements ParagraphBlock
{
	private final LayoutContext context;
	private GenericList<SingleEraCalendar> items;
	private GenericList<TextLine> lines = new GenericList<TextLine>();
	private Paragraph settings;

	public ParagraphLayout(LayoutContext layoutContext, Paragraph choicesElement)
	{
		context = layoutContext;
		settings = choicesElement;
	}

	public void layout(double parentWidth)
	{
		// Each call rebuilds items and replaces lines, dropping earlier line positions.
		items = context.getItemBuilder().buildItems(getSettings());

		LineBreakStrategy lineBreaker = context.getLineBreaker();

		LineOffsetSource offsetSource = new LineOffsetSource(getSettings().getFormat(), parentWidth);

		lines = lineBreaker.breakLines(items, offsetSource);
	}

	public void render(ResourceTypes renderer)
	{
		renderer.setSpacing(getSettings().getFormat().getSpacingCalculator().calculate(getSettings()));

		for (int i = 0; i < lines.size(); i++)
		{
			LayoutLine line = lines.get_Item(i);

			renderer.renderLine(line, getSettings().getFormat().getBaseline());

			// The left indent is added after the line is passed to the renderer; each call of
			// render adds it again.
			line.setLeftOffset(line.getLeftOffset() + getSettings().getFormat().getLeftIndent());
		}

		applyIndent();

		renderer.setAlignment(getSettings().getFormat().getAlignmentCalculator().calculate(getSettings()));
	}

	private void applyIndent()
	{
		if (lines.size() == 0)
			return;

		LayoutLine line = lines.get_Item(0);

		// Example: a left indent of 20 and a first-line indent of 10 put the first line at 30 and
		// the rest at 20; a first-line indent of -5 cancels the left indent so that line starts at
		// 0, matching the extra width LineOffsetSource gave it.
		if (getSettings().getFormat().getFirstLineIndent() < 0)
			line.setLeftOffset(line.getLeftOffset() - getSettings().getFormat().getLeftIndent());
		else
			line.setLeftOffset(line.getLeftOffset() + getSettings().getFormat().getFirstLineIndent());
	}

	public ApsNode toNode()
	{
		Canvas nod = new Canvas();

		for (LayoutLine line : lines)
		{
			if (!line.isWrapped())
				nod.addChild(line.toNode());
		}

		return nod;
	}

	public void applyAlignment()
	{
		for (LayoutLine line : lines)
		{
			line.align(getSettings().getFormat().getAlignment());
		}

		// the last line of a justified paragraph is left-aligned
		if (lines.size() > 0 &&
				(getSettings().getFormat().getAlignment() == 5 ||
						getSettings().getFormat().getAlignment() == 3 ||
						getSettings().getFormat().getAlignment() == 4 ||
						getSettings().getFormat().getAlignment() == 6))
		{
			lines.get_Item(lines.size() - 1).align(0);
		}
	}

	public Paragraph getSettings()
	{
		return settings;
	}

	public GenericList<SingleEraCalendar> getItems()
	{
		return items;
	}

	public GenericList<TextLine> getLines()
	{
		return lines;
	}
}
