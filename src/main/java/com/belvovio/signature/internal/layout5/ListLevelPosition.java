/*
 * Splits a combined list-level index into the list it belongs to and the level inside that list;
 * for example, index 20 gives list 2, level 2.
 */
package com.belvovio.signature.internal.layout5;

final class ListLevelPosition
{
    private int listLevelNumber;
    private int listIndex;
    
    // The combined index packs nine levels per list.
    ListLevelPosition(final int levelIndex) {
        this.listLevelNumber = levelIndex % 9;
        this.listIndex = levelIndex / 9;
    }
    
    final int getListLevelNumber() {
        return this.listLevelNumber;
    }
    
    final int getListIndex() {
        return this.listIndex;
    }
}
