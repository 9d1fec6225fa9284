package com.belvovio.signature.internal.c.a.i.internal.textlayout;

import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.psd.LayoutState;
import com.belvovio.signature.internal.psd.TextStyle;

/**
 * Groups text runs into lines keyed by line number and keeps each line's height, indent, column
 * width and total width up to date as runs are added.
 */
public class LineStore
{
	private final IntKeyDictionary<LayoutState> lines = new IntKeyDictionary<LayoutState>();
	private final int lineWidth;

	public LineStore(int lineWidth)
	{
		this.lineWidth = lineWidth;
	}

	public final int getCount()
	{
		return lines.getCount();
	}

	/**
	 * Calculates the italic offset.
	 * 
	 * @param textStyle The text style.
	 * 
	 * @return The italic offset.
	 */
	public final int getItalicOffset(TextStyle textStyle)
	{
		// determine if the line is italic by getting the first character style info. 
		int italicOffset = 0;
		if (lines.containsKey(textStyle.getLineNumber()))
		{
			float skew = 1f;
			LayoutState state =  lines.getValue(textStyle.getLineNumber());
			// Only the first run of the line decides the slant, so the line must already hold at
			// least one run.
			TextStyle rt = state.getItems().get_Item(0);
			if (rt.getFont().getItalic())
			{
				skew *= 1.3f;
				if (rt.getFont().getBold())
				{
					skew *= 1.05f;
				}
			}
			// calculate the offset
			if (skew > 1)
			{
				// Depth is spread over the character count and scaled by the extra slant. For
				// example, depth 100 over 10 characters with italic only gives about 10 * 0.3, an
				// offset near -3.
				italicOffset -= TypeHelper.toInt((float) rt.getDepth() / rt.getText().length() * (skew - 1));
			}
		}

		return italicOffset;
	}

	public final LayoutState getLine(int idx)
	{
		return lines.getValue(idx);
	}

	public final void removeLine(int idx)
	{
		lines.remove(idx);
	}

	public final void addRun(TextStyle textStyle, boolean first)
	{
		final int run = textStyle.getLineNumber();

		// create a new line if required
		final boolean newline = !(lines.containsKey(run) && lines.getValue(run).getItems().size() > 0);
		if (!lines.containsKey(run))
		{
			lines.add(run, new LayoutState(run, textStyle.getFlags(), lineWidth));
		}
        else if (!first && !newline)
		{
			// not the first run of this line: take the last run already on it
			List<TextStyle> items = lines.getValue(run).getItems();
            TextStyle rtTemp = items.get_Item(items.size() - 1);

			// now offset this run by the spacing of the previous run. 
			textStyle.setOffsetX(textStyle.getOffsetX() + rtTemp.getSpacing());
			textStyle.setOffsetY(textStyle.getOffsetY()+  rtTemp.getSpacing());
		}

		// clamp the indent to the width if the constraint is exceeded.
		int indent = textStyle.getIndex();

		final int width = textStyle.getLevel();

		if (indent > width)
		{
			indent = width;
			textStyle.setOffsetY( width );
		}

		final int hght = textStyle.getEffectiveSize();

		/* set the vertical bounds if necessary. */
		if (newline || lines.getValue(run).getHeight() < hght)
		{
			lines.getValue(run).setHeight(hght);
		}

		/* blank runs that are not the first one leave the horizontal bounds untouched. */
		final boolean blank = StringFormatter.isNullOrEmpty(StringFormatter.trim(textStyle.getText())) && !first;

		if (!blank)
		{
			/* set the horizontal indentation if necessary. */
			if (newline || lines.getValue(run).getOffsetX() > indent)
			{
				lines.getValue(run).setOffsetX(indent);
			}
			if (newline || lines.getValue(run).getColumnWidth() < width)
			{
				lines.getValue(run).setColumnWidth(width);
			}
		}

		/*
		 * Extend the line width by this run's tracking and offset.
		 */
		lines.getValue(run).setWidth(lines.getValue(run).getWidth() + ((int)MathUtils.round(textStyle.getTracking() + textStyle.getOffsetX())));

		/* add this runinfo. */
		lines.getValue(run).getItems().addItem(textStyle);
	}
}
