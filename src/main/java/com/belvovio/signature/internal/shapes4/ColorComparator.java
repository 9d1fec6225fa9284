package com.belvovio.signature.internal.shapes4;

class ColorComparator extends RankSorter
{
	private final Color color;
	private final int colorRgb;

	ColorComparator(FlagByte[] cells, boolean ascending, Color color)
	{
		super(cells, ascending);

		this.color = color;
		// Alpha is masked off, so a colour matches on its RGB bits alone.
		this.colorRgb = color.toArgb() & 0xffffff;
	}

	@Override
	void assignValue(Object value, int index)
	{
		cells[index].payload = value;
	}

	@Override
	public int compare(Object x, Object y)
	{
		Color bx = (Color)x;
		Color by = (Color)y;
		if (bx == by)
		{
			return 0;
		}

		// x is checked first. A matching colour sorts last when ascending and first when
		// descending. Two matching or two non-matching colours compare equal.
		if (bx == color || (bx.toArgb() & 0xffffff) == colorRgb)
		{
			if (by == color || (by.toArgb() & 0xffffff) == colorRgb)
			{
				return 0;
			}
			return ascending ? 1 : -1;
		}

		if (by == color || (by.toArgb() & 0xffffff) == colorRgb)
		{
			return ascending ? -1 : 1;
		}

		return 0;
	}
}
