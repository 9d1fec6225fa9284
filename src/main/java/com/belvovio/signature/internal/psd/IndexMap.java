/*
 * Maps character positions in a text to style sheets read from a text-engine reader. The
 * constructor stores one sheet per style run and adds that run's number to table once for each
 * character the run covers. A lookup therefore goes from position to run number to sheet.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.common.vendor.imaging.internal.styles.FillStyle;
import com.belvovio.signature.internal.common.vendor.imaging.internal.textengine.StyleSheet;
import com.belvovio.signature.internal.c.a.i.internal.richtext.TextEngineDataReader;
import com.belvovio.signature.internal.common.vendor.imaging.system.collections.Generic.List;

public class IndexMap
{

	private FillStyle table;
	private List<StyleSheet> entries;

	public IndexMap(TextEngineDataReader r)
	{
		table = new FillStyle();
		entries = new List<StyleSheet>();
		loadEntries(r);
	}

	/**
	 * Leaves entries null, so getEntryIndex returns -1 and getEntry returns null.
	 */
	public IndexMap()
	{
	}


	public StyleSheet getEntry(int index)
	{
		int e = getEntryIndex(index);
		// Positions past the map fall back to the first sheet. With runs of 3 and 2 characters,
		// position 4 gives run 1, while position 5 gives run 0's sheet.
		if (e < 0)
			return entries == null ? null : entries.get_Item(0);

		return entries.get_Item(e);
	}


	public int getEntryIndex(int index)
	{
		// if there are no runs, use default style sheet.
		// if there are runs but index is out of map range, use default style sheet
		if (entries == null || index >= table.getCount())
			return -1;

		return table.getIndex(index);
	}

	private void loadEntries(TextEngineDataReader r)
	{
		List<Integer> lens = r.getStyleRunLengths();

		int len = lens.size();
		for (int i = 0; i < len; i++)
		{
			int l = lens.get_Item(i);
			StyleSheet entry = r.readStyleSheet(i);
			entries.addItem(entry);

			// One entry is added per character of run i.
			for (int j = 0; j < l; j++)
				table.add(i);
		}
	}

}
