/*
 * Extends an IntPairRecord with first and last index values, an array of IntSize2 entries, and a
 * byte map. Each field has a plain getter and setter. Nothing here checks that firstIndex is at
 * most lastIndex, or that the entries array matches that range.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkIndexTable extends IntPairRecord {
    public ChunkIndexTable(IntPairRecord source) {
        super(source);
    }

    private long firstIndex;

    public final long getFirstIndex() {
        return firstIndex;
    }

    public final void setFirstIndex(long value) {
        firstIndex = value;
    }

    private long lastIndex;

    public final long getLastIndex() {
        return lastIndex;
    }

    public final void setLastIndex(long value) {
        lastIndex = value;
    }

    private IntSize2[] entries;

    public final IntSize2[] getEntries() {
        return entries;
    }

    public final void setEntries(IntSize2[] value) {
        entries = value;
    }

    private byte[] map;

    public final byte[] getMap() {
        return map;
    }

    public final void setMap(byte[] value) {
        map = value;
    }
}
