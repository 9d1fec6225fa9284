/*
 * Keeps the chart worksheet's data tables in order and creates new ones with a name, display name
 * and id that no listed table uses. createTable searches for a free number, fills in default
 * column and style settings, then adds the table to the list. addTable appends an already built
 * table without any such checks.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.LongConverter;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableGrid;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableStyleElement;

import java.util.Iterator;

final class ChartTableCollection implements IGenericEnumerable<ChartDataRange>
{
	private String tableXml = StringHelper.concat(new String[]{"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><table xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" totalsRowShown=\"0\">","<tableColumns/><tableStyleInfo showFirstColumn=\"0\" showLastColumn=\"0\" showRowStripes=\"1\" showColumnStripes=\"0\" /></table>"});

	private final List<ChartDataRange> tables = new List<ChartDataRange>();
	private final ChartDataWorksheet worksheet;
    ChartTableCollection(ChartDataWorksheet worksheet)
    {
        this.worksheet = worksheet;
    }

	final void addTable(ChartDataRange table)
	{
		tables.addItem(table);
	}

	public final IGenericEnumerator<ChartDataRange> iterator()
	{
		return tables.iterator();
	}

	public final ChartDataRange createTable()
	{
		ChartDataRange table = new ChartDataRange(worksheet);

		// creating unique name for the table
		long nameIndex = tables.size();
		boolean nameFound = true;

		while (nameFound)
		{
			nameIndex++;
			nameFound = false;

			Iterator iterator = tables.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ChartDataRange t = (ChartDataRange) iterator.next();
					// A number counts as taken if it matches any table's name, display name or id,
					// so all three stay unique together.
					if (StringHelper.areEqual(t.getFormatBuilder().getName(), StringHelper.concat(new String[]{"Table", LongConverter.toString(nameIndex)})) || StringHelper.areEqual(t.getFormatBuilder().getDisplayName(), StringHelper.concat(new String[]{"Table", LongConverter.toString(nameIndex)})) || t.getFormatBuilder().getId() == nameIndex)
					{
						nameFound = true;
						break;
					}
				}
			}
			finally
			{
				// Disposes the iterator on each pass when it supports it, even if a lookup throws.
				if (TypeHelper.isOfType(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}

		// Name, display name and id all take the same free number.
		table.getFormatBuilder().setDisplayName(StringHelper.concat(new String[]{"Table", LongConverter.toString(nameIndex)}));
		table.getFormatBuilder().setName(StringHelper.concat(new String[]{"Table", LongConverter.toString(nameIndex)}));
		table.getFormatBuilder().setId(nameIndex);

		table.getFormatBuilder().setColumns(new TableGrid());
		table.getFormatBuilder().setStyleInfo(new TableStyleElement());

		// By default only row stripes are shown.
		table.getFormatBuilder().getStyleInfo().setShowFirstColumn((byte) 0);
		table.getFormatBuilder().getStyleInfo().setShowLastColumn((byte) 0);
		table.getFormatBuilder().getStyleInfo().setShowRowStripes((byte) 1);
		table.getFormatBuilder().getStyleInfo().setShowColumnStripes((byte) 0);

		// Added only after setup, so the search above never sees the new table.
		tables.addItem(table);
		return table;
	}
}
