package com.belvovio.signature.internal.layout5;

/**
 * Maintains information about which of the list levels is current for a list paragraph.
 */
final class ListLevelSet
{
	private List numbering;
    private int listId;
	private ListLevelWrapper[] levels;

	ListLevelSet(List list, int listId)
	{
		numbering = list;
        this.listId = listId;

		// Always nine wrappers, one per level; the list must supply at least nine levels or get(i)
		// fails.
		levels = new ListLevelWrapper[9];
		for (int i = 0; i < 9; i++)
			levels[i] = new ListLevelWrapper(numbering.getListLevels().get(i));
	}

	/**
	 * Outer levels are bumped only if not already restarted, the chosen level always, and every
	 * deeper level is reset.
	 */
	final void activateLevels(int levelIndex)
	{
		ListLevel.validateLevel(levelIndex);

		ListLevelWrapper level;
		for (int j = 0; j < levelIndex; j++)
		{
			if (!(level = getLevel(j)).isRestarted())
				level.incrementRestart();
		}
		(level = getLevel(levelIndex)).incrementRestart();
		ListLevelWrapper nextLevel;
		for (int j = levelIndex + 1; j < 9; j++)
		{
			(nextLevel = getLevel(j)).resetRestart();
		}
	}

	final ListLevelWrapper getLevel(int levelIndex)
	{
		ListLevel.validateLevel(levelIndex);

		return levels[levelIndex];
	}

	/** Gets the List object associated with this level set. */
	final List getList() { return numbering; }

	final int getListId() { return listId; }
}
