/*
 * Presents the workbook's styles with one extra slot, at index count, that holds a single pending
 * style; count is fixed at construction. Reads and writes below count go to the workbook
 * collection. addStyle only replaces the pending style and returns count, so each add overwrites
 * the one before.
 */
package com.belvovio.signature.internal.shapes4;

class WorksheetStyleCollection implements StyleCollection2
{
	private final WorkbookStyles collection;
	private final int count;
	private Style pendingStyle;

	WorksheetStyleCollection(WorkbookHolder source)
	{
		collection = (WorkbookStyles)source.workbook.getWorksheets().B();
		count = collection.getCount();
	}

	@Override
	public boolean hasStyles()
	{
		return false;
	}

	@Override
	public int getStyleCount()
	{
		return count + 1;
	}

	@Override
	public Style getStyleByIndex(int index)
	{
		if (index == count)
		{
			return pendingStyle;
		}

		// With count 20, indexes 0 to 19 read the workbook and 20 reads the pending style, while
		// -1 or 21 fall back to style 15.
		if ((index <= -1) || (index >= count))
		{
			return collection.getStyle(15);
		}

		return collection.getStyle(index);
	}

	@Override
	public void setStyle(int index, Style style)
	{
		if (index == count)
		{
			pendingStyle = style;
		}

		if (index < count)
		{
			collection.setStyle(index, style);
		}
	}

	@Override
	public Style getStyleByName(String name)
	{
		return collection.getStyleByName(name);
	}

	@Override
	public int findStyleIndex(String name)
	{
		return collection.getIndexByName(name);
	}

	@Override
	public int getStyleIndex(int index)
	{
		return collection.getStyleIndex(index);
	}

	@Override
	public int addStyle(Style style)
	{
		pendingStyle = style;
		return count;
	}

	@Override
	public int addStyleWithOptions(Style style, CopyOptions options)
	{
		return addStyle(style);
	}

	@Override
	public int addStyleMerged(Style style, boolean b, CopyOptions copyOptions)
	{
		// Nothing is stored on this path.
		return -1;
	}
}
