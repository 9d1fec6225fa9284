/*
 * Holds a group of TextLineLayout elements that line wrapping moves as one unit, with its start
 * position and whether it may be broken further. Width, trimmed width and height are computed once
 * in the constructor from the items list, which is kept by reference. splitToFit cuts a wrappable
 * run into pieces element by element, and mergeItems joins runs back into one line.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.components.graphics.imaging.system.collections.Generic.List;

public class LineRun
{
	private final int start;
	private final List<TextLineLayout> items;
	private final boolean canWrap;
	private final float width;
	private final int height;
	private final int trimmedSize;

	public LineRun(List<TextLineLayout> items, int start, boolean canWrap)
	{
		this.items = items;
		this.start = start;
		this.canWrap = canWrap;
		// items must already be assigned, since each of these calls reads it.
		this.width = computeWidth();
		this.trimmedSize = computeTrimmedSize();
		this.height = computeHeight();
	}

	//
	// Gets the line content
	//
	@Override
	public String toString()
	{
		String text = StringFormatter.EMPTY;
		for (int i = 0; i < items.size(); i++)
		{
			text = StringFormatter.concat(text, items.get_Item(i).getText());
		}
		return text;
	}

	//
	// Gets the line width
	//
	public final float getWidth()
	{
		return width;
	}

	//
	// Gets the line height
	//
	public final int getHeight()
	{
		return height;
	}

	public final int getTrimmedSize()
	{
		return trimmedSize;
	}

	//
	// Gets the number of items in the line run
	//
	public final int getItemCount()
	{
		return items.size();
	}

	//
	// Combines the items of the runs into a single line
	//
	public static List<TextLineLayout> mergeItems(List<LineRun> runs)
	{
		List<TextLineLayout> line = new List<TextLineLayout>();
		for (LineRun run : runs)
		{
			line.addRange(run.items);
		}

		return line;
	}

	//
	// Splits the run into parts treating whitespace as optional
	//
	public static List<LineRun> splitToFit(LineRun run, Size size)
	{
		List<TextLineLayout> edited = TextUtils.trimTrailingWhitespace(run.items);
		List<LineRun> split = new List<LineRun>();
		// Single-element or non-wrappable runs come back unchanged as the only piece.
		if (run.items.size() > 1 && run.canWrap)
		{

			int width = 0;
			for (int i = 0; i < edited.size(); i++)
			{
				int index = run.start + i;
				width += edited.get_Item(i).getRoundedWidth();
				// Skipping i = 0 keeps at least one element in each piece: with limit 10 and
				// widths 4, 4, 4 the cut comes at i = 2, giving pieces of 8 and 4.
				if (width > size.getWidth() && i != 0)
				{
					LineRun short_preferredName = new LineRun(edited.getRange(0, i), 0, true);
					edited.removeRange(0, i);
					// The rest keeps position run.start + i and is split again; each pass removes
					// at least one element, so the recursion ends.
					List<LineRun> remainder = LineRun.splitToFit(new LineRun(edited, index, true), size);
					split.addItem(short_preferredName);
					split.addRange(remainder);
					return split;
				}

			}

			split.addItem(run);
			return split;
		}

		split.addItem(run);
		return split;
	}

	//
	// Computes the line height
	//
	private int computeHeight()
	{
		double height = 0;
		for (TextLineLayout item : items)
		{
			height += item.getAscent();
		}
		// Ascents are summed, not maxed: 8.6 and 4.2 give 12.8, truncated to 12, plus 1 gives 13.
		return TypeHelper.truncateToInt(height) + 1;
	}

	//
	// Computes the line width
	//
	private float computeWidth()
	{
		float width = 0;
		for (TextLineLayout item : items)
		{
			width += item.getRoundedWidth();
		}
		return width;
	}

	private int computeTrimmedSize()
	{
		int width = 0;
		boolean trimming = true;
		for (int i = items.size() - 1; i >= 0; i--)
		{
			TextLineLayout item = items.get_Item(i);
			// Only whitespace at the end is skipped: widths 5, space 3, 7, space 2 give 15, while
			// getWidth gives 17.
			if (TextUtils.isWhitespace(item) && trimming)
			{
				continue;
			}

			trimming = false;
			width += item.getRoundedWidth();
		}
		return width;
	}
}
