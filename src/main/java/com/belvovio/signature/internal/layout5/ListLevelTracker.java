/*
 * Adjusts a caller-supplied array of per-level start values when a list has level overrides. The
 * constructor keeps a reference to the array and takes the level count from the list. updateLevels
 * rewrites entries in place, so the caller sees the changes.
 */
package com.belvovio.signature.internal.layout5;

final class ListLevelTracker {
    private int startValues[];
    private int lastLevel = -1;
    private int levelCount;

    ListLevelTracker(int startValues[], List list) {
        this.startValues = startValues;
        levelCount = list.getListLevels().getCount();
    }

    final void updateLevels(List list, int curLevel, int lstFirstLvl) {
        list.getLevelEntries().getCount();

        if (lastLevel < 0)
            lastLevel = curLevel;
        // For example, lstFirstLvl 1 and curLevel 3 give 1, while lstFirstLvl 3 and curLevel 3
        // give 4.
        int continueLevel = lstFirstLvl < curLevel ? lstFirstLvl : curLevel + 1;
        if (levelCount <= continueLevel || continueLevel == lastLevel) return;
        for (int level = continueLevel; level < levelCount; level++) {
            ListOverride forceLevelValue;
            if ((forceLevelValue = ListLevelTracker.findLevel(level, list)) != null) {
                // Keeps the existing gap between the start value and the list's level value,
                // re-based on the override's startAt.
                int difference = startValues[level] - list.getLevelValue(level);
                startValues[level] = forceLevelValue.getListLevel().getStartAt() + difference;
            }
        }
        // Shrinking levelCount means later calls only revisit levels below this one.
        levelCount = continueLevel;
    }

    static ListOverride findLevel(int level, List list) {
        ListOverride over;
        if ((over = list.getOverride(level)) != null && !list.isSuppressed(level)) return over;
        return null;
    }
}
