/*
 * Keeps the running number of each level of a list while paragraphs advance through it.
 * levelCounters holds the last number issued per level. A fresh tracker therefore starts each
 * level at its start value minus one, so the first advanceLevel yields the start value. levelFlags
 * is a bitmask of levels visited since the last move up, and it decides whether skipped levels
 * count. copy gives a snapshot whose counters advance independently.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;

final class ListNumberingTracker {
	private List list;
	private int currentLevel;
	private int[] levelCounters;
	private int[] levelOffsets;
	private int levelFlags;
	private int forcedLevel;
	private int localeId;
	private ListLevelTracker numberingFormatter;
	private StringSet<Integer> seenListIds;
	private ListDefinition template;

	ListNumberingTracker(List list) {
		this.template = list.getListDefinition();
		this.list = list;
		this.seenListIds = new StringSet<Integer>();
		this.initialize();
	}

	/**
	 * Stores the caller's array itself rather than a copy, so later advances change that array
	 * too; offsets start at zero.
	 */
	ListNumberingTracker(List list, int level, int[] numbers) {
		this.list = list;
		this.currentLevel = level;
		this.levelCounters = numbers;
		this.levelOffsets = new int[this.list.getListLevels().getCount()];
	}

	private ListNumberingTracker(ListNumberingTracker other) {
		this.list = other.list;
		this.currentLevel = other.currentLevel;
		this.levelCounters = new int[other.levelCounters.length];
		System.arraycopy(other.levelCounters, 0, this.levelCounters, 0, other.levelCounters.length);
		this.levelOffsets = new int[other.levelOffsets.length];
		System.arraycopy(other.levelOffsets, 0, this.levelOffsets, 0, other.levelOffsets.length);
		this.levelFlags = other.levelFlags;
		this.numberingFormatter = new ListLevelTracker(this.levelCounters, this.list);
	}

	final ListNumberingTracker copy() {
		return new ListNumberingTracker(this);
	}

	private void initialize() {
		this.currentLevel = -1;
		this.levelCounters = new int[this.list.getListLevels().getCount()];
		this.levelOffsets = new int[this.list.getListLevels().getCount()];
		this.levelFlags = 0;
		this.numberingFormatter = new ListLevelTracker(this.levelCounters, this.list);
		for (int i = 0; i < this.levelCounters.length; ++i) {
			this.levelCounters[i] = this.list.getLevelStartAt(i) - 1;
		}
	}

	/**
	 * currentLevel and levelFlags both take targetLevel - 1, and each level from targetLevel
	 * deeper goes back to its start value minus one. For example, restartAt(1) with start 1 leaves
	 * level 1 at 0, so the next advance to it yields 1.
	 */
	final void restartAt(int targetLevel) {
		this.levelFlags = this.currentLevel = targetLevel - 1;
		this.levelOffsets = new int[this.list.getListLevels().getCount()];
		if (this.levelCounters == null) {
			this.levelCounters = new int[this.list.getListLevels().getCount()];
		} else {
			for (int i = targetLevel; i < this.levelCounters.length; ++i) {
				this.levelCounters[i] = 0;
			}
		}
		for (int i = targetLevel; i < this.levelCounters.length; ++i) {
			this.levelCounters[i] = this.list.getLevelStartAt(i) - 1;
		}
		this.numberingFormatter = new ListLevelTracker(this.levelCounters, this.list);
	}

	final void advanceLevel(List listLevelData, int startLevel, boolean forcePathFlag) {
		listLevelData.getListDefinition();
		this.list = listLevelData;
		int num = this.list.getListLevels().toLevelIndex(startLevel);
		// A start-at override is applied only the first time a list id is seen, so later
		// paragraphs of that list keep counting instead of resetting.
		if (!this.seenListIds.contains(listLevelData.getListId()) && listLevelData.hasStartAtOverride(num)) {
			this.seenListIds.add(listLevelData.getListId());
			this.levelCounters[num] = listLevelData.getLevelStartAt(num) - 1;
		}
		this.levelCounters[num]++;
		// When jumping deeper, each skipped level between currentLevel and num gains one unless
		// shouldIncrement returns 0.
		for (int i = this.currentLevel + 1; i < num; ++i) {
			this.levelCounters[i] += this.shouldIncrement(this.getRestartAfterLevel2(i), i);
		}
		if (this.levelFlags != 0 && num != this.currentLevel && listLevelData.getLevelOverrides().getCount() > 0) {
			this.numberingFormatter.updateLevels(listLevelData, this.currentLevel, num);
		}
		// Moving up resets each deeper level whose restart-after level is num or greater to its
		// start minus one, preferring a level override's start. For example, going from level 2
		// back to 0 with start 1 sets levels 1 and 2 to 0.
		if (num < this.currentLevel) {
			for (int k = num + 1; k < this.levelCounters.length; ++k) {
				if (this.getRestartAfterLevel2(k) >= num) {
					final ListLevelFormat levelFormat = ListLevelTracker.findLevel(k, listLevelData);
					this.levelCounters[k] = ((levelFormat != null) ? levelFormat.getListLevel().getStartAt() : listLevelData.getLevelStartAt(k)) - 1;
				}
			}
		}
		this.currentLevel = num;
		if (forcePathFlag) {
			this.forcedLevel = this.currentLevel;
		}
		// Example: flags 0b1011 and num 1 set bit 1, then the mask 0b11 leaves 0b11.
		this.levelFlags = ObjectUtil.setFlag(this.levelFlags, 1 << num, true);
		final int levelFlags = this.levelFlags;
		final int levelFlags2 = num + 1;
		// Keep only the flags of the current level and the levels above it.
		this.levelFlags = (levelFlags & (1 << levelFlags2) - 1);
	}

	/**
	 * Returns 1 before any level has been visited and 0 for a negative restart-after level i. It
	 * also returns 0 when a level strictly between i and j has been visited, and 1 otherwise.
	 */
	private int shouldIncrement(int i, int j) {
		if (this.levelFlags == 0) {
			return 1;
		}
		if (i < 0) {
			return 0;
		}
		for (int k = i + 1; k < j; ++k) {
			if (ObjectUtil.hasFlag(this.levelFlags, 1 << k)) {
				return 0;
			}
		}
		return 1;
	}

	final int getCounterValue() {
		return this.getCounterValueAt(this.currentLevel);
	}

	final void setCounterValue(int value) {
		this.setCounterValueAt(this.currentLevel, value);
	}

	/**
	 * Maps the level through toLevelIndex and subtracts that level's offset; the setter below
	 * stores the raw value.
	 */
	final int getCounterValueAt(int i) {
		int num = this.list.getListLevels().toLevelIndex(i);
		return this.levelCounters[num] - this.levelOffsets[num];
	}

	private void setCounterValueAt(int i, int value) {
		this.levelCounters[this.list.getListLevels().toLevelIndex(i)] = value;
	}

	final ListLevel getListLevel() {
		return this.getListLevelAt(this.currentLevel);
	}

	final ListLevel getListLevelAt(int i) {
		return this.list.getEffectiveLevel(i);
	}

	private int getRestartAfterLevel2(int i) {
		return this.list.getListLevels().getLevelAt(i).getRestartAfterLevel();
	}

	final int getCurrentLevel() {
		return this.currentLevel;
	}

	final int getForcedLevel() {
		return this.forcedLevel;
	}

	final int getLocaleId() {
		return this.localeId;
	}

	final void setLocaleId(int value) {
		this.localeId = value;
	}

	final ListDefinition getTemplate() {
		return this.template;
	}

	final int getLevelFlags() {
		return this.levelFlags;
	}
}
