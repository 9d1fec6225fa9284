/*
 * Caches one ListLevelData per list id and creates it on first request, so level state carries
 * over between calls for the same list. applyStyle advances that cached state to the given level,
 * and restartNumbering resets only the cached entries whose template restarts at each section.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;

final class ListStyleCache
{
	private DashPatternMap<ListLevelData> styles = new DashPatternMap<ListLevelData>();

	final ListLevelData getStyle(List list)
	{
		ListLevelData listLevelData = styles.get(list.getListId());
		if (listLevelData == null)
		{
			listLevelData = new ListLevelData(list);
			styles.set(list.getListId(), listLevelData);
		}
		return listLevelData;
	}

	final ListLevelData applyStyle(List list, int level)
	{
		ListLevelData style = getStyle(list);
		style.advanceLevel(list, level, true);
		return style;
	}

	final void restartNumbering(int id)
	{
		for (ListLevelData listLevelData : styles.getValues())
		{
			if (listLevelData.getTemplate().isRestartAtEachSection())
			{
				listLevelData.restartAt(id);
			}
		}
	}
}
