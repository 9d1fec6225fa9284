/*
 * Splits an item list greedily into lines: each line gets its width from the offset source and
 * takes items until the next one would not fit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout11;

import com.belvovio.signature.internal.c.a.pd.internal.values.ArraySegment;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class LineBreaker implements LineBreakStrategy
{
	private double lineWidth;
	private int index;
	private double maxWidth;
	private GenericList<TextLine> lines;
	private double contentWidth;
	private GenericList<SingleEraCalendar> items;
	private int lineStart;

	public GenericList<TextLine> breakLines(GenericList<SingleEraCalendar> items, OffsetSource offsetSource)
	{
		reset(items);

		// Each pass takes at least one item in consumeUnbreakable, so the loop ends; an empty list
		// yields no lines and never calls next.
		while (index < this.items.size())
		{
			maxWidth = offsetSource.next();
			consumeUnbreakable();
			consumeFitting();
			// Trailing glue goes onto the current line, where TextLine trims it, so the next line
			// starts with content.
			consumeGlue();
			emitLine();
		}

		return lines;
	}

	private void reset(GenericList<SingleEraCalendar> items1)
	{
		lines = new GenericList<TextLine>();
		items = items1;

		lineStart = 0;
		index = 0;
		lineWidth = 0;
		contentWidth = 0;
	}

	private void emitLine()
	{
		ArraySegment<SingleEraCalendar> matches = new ArraySegment(items);
		matches.setOffset(lineStart);
		matches.setEnd(index);

		TextLine line = new TextLine(maxWidth, matches);
		lines.addItem(line);

		lineStart = index;
		lineWidth = 0;
		contentWidth = 0;
	}

	private void consumeGlue()
	{
		while (index < items.size())
		{
			SingleEraCalendar item = items.get_Item(index);
			if (item.getKind() != 1)
				break;

			lineWidth += item.getSize();
			index++;
		}
	}

	private void consumeFitting()
	{
		while (index < items.size())
		{
			SingleEraCalendar item = items.get_Item(index);
			// Example: width 10 and items word 4, glue 1, word 4, glue 1, word 4 give a first line
			// of four items at width 10, since an exact fit is allowed; the last word starts the
			// next line.
			if (lineWidth + item.getSize() > maxWidth)
				break;

			lineWidth += item.getSize();
			contentWidth += item.getSize();

			index++;
		}
	}

	// takes leading glue and the first non-glue item, whether it fits or not
	private void consumeUnbreakable()
	{
		while (index < items.size())
		{
			SingleEraCalendar item = items.get_Item(index);
			lineWidth += item.getSize();
			contentWidth += item.getSize();

			if (item.getKind() != 1)
			{
				index++;
				break;
			}

			index++;
		}
	}
}
