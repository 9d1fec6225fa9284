/*
 * Groups run parts by level, records a weight for each part, and keeps a running total of every
 * weight added. Levels run from 1 to 6, and each level's list is created the first time that level
 * is used. getLevelWeight sums one level's weights by looking each item up in the per-item map.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.model.internal.ObjectIntMap;

final class ItemWeightTracker {
    // One list of items per level; levels are 1-based.
    private Object[] levelItems = new Object[6];
    private ObjectIntMap<RunPart> itemWeights = new ObjectIntMap<>();
    private int totalWeight = 0;

    final void addItem(RunPart runPart, int level, int weight) {
        // The level must be 1 to 6, or the array access throws. An item added twice appears twice
        // in its list, its map entry keeps the latest weight, and the total counts both weights.
        int index = level - 1;
        if (this.levelItems[index] == null) {
            this.levelItems[index] = new ArrayList<RunPart>();
        }

        ((ArrayList<RunPart>) this.levelItems[index]).add(runPart);
        this.itemWeights.put(runPart, weight);
        this.totalWeight += weight;
    }

    final int getItemWeight(RunPart item) {
        if (this.itemWeights.containsKey(item)) {
            return this.itemWeights.get(item);
        }
        // Items that were never added weigh 0.
        return 0;
    }

    final ArrayList<RunPart> getLevelItems(int level) {
        int index = level - 1;
        if ((ArrayList<RunPart>) this.levelItems[index] != null) {
            return (ArrayList<RunPart>) this.levelItems[index];
        }
        // This is null for a level that never received an item.
        return null;
    }

    final int getLevelWeight(int level) {
        ArrayList<RunPart> list = getLevelItems(level);
        if (list == null) {
            return 0;
        }
        int totalWeight = 0;
        // Weights are looked up per item, so a duplicated item counts its latest weight for each
        // occurrence, and the sum can then differ from getTotalWeight.
        for (RunPart item : list) {
            totalWeight += this.getItemWeight(item);
        }
        return totalWeight;
    }

    final int getTotalWeight() {
        return this.totalWeight;
    }
}
