/*
 * Keeps Node values under int keys in a BucketList. Two helpers move keys: one shifts a run of
 * keys by a delta, and one re-keys a single entry while keeping it strictly between its
 * neighbours.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BucketList;

final class IndexedNodeList2
        extends BucketList<Node> {
    final void shiftValues(int startIndex, int delta) {
        // Nothing changes unless startIndex exists exactly as a key. If it does, that entry and
        // every later one move by delta: with keys 2, 5, 9, startIndex 5 and delta 3, the keys
        // become 2, 8, 12.
        int index = this.indexOfKey(startIndex);
        if (index != -1) {
            for (int i = index; i < this.getCount(); ++i) {
                int[] array = this.getKeys();
                int n = i;
                array[n] = array[n] + delta;
            }
        }
    }

    public final void setEntry(int oldIndex, int newIndex, Node value) {
        int itemIndex = this.indexOfKey(oldIndex);
        if (itemIndex == -1) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: " + "key");
        }
        // newIndex must lie strictly between the neighbouring keys. For keys 2, 5, 9, moving key 5
        // accepts 3 through 8 and rejects 2 or 9.
        if (itemIndex > 0 && this.getKeys()[itemIndex - 1] >= newIndex) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: " + "newKey");
        }
        if (itemIndex < this.getCount() - 1 && this.getKeys()[itemIndex + 1] <= newIndex) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: " + "newKey");
        }
        this.getKeys()[itemIndex] = newIndex;
        this.getValues()[itemIndex] = value;
    }
}
