/*
 * Presents an IndexedCursor through an IndexMapper: each index or (x, y) query is first mapped,
 * then read from the cursor at the mapped position.
 */
package com.belvovio.signature.internal.shapes4;

class CursorMapping implements IndexedValueSource {
    private final IndexedCursor cursor;

    private final IndexMapper mapping;

    CursorMapping(IndexedCursor cursor, IndexMapper mapping) {
        this.cursor = cursor;
        this.mapping = mapping;
    }

    @Override
    public int lastIndex(int i) {
        int k = this.mapping.mapIndex(i);
        return this.cursor.lastAt(k);
    }

    @Override
    public double valueOf(int i) {
        int k = this.mapping.mapIndex(i);
        return this.cursor.valueAt(k);
    }

    @Override
    public double weightOf(int i) {
        int k = this.mapping.mapIndex(i);
        return this.cursor.weightAt(k);
    }

    @Override
    public int lastIndex(int x, int y) {
        int k = this.mapping.mapIndex(x, y);
        return this.cursor.lastAt(k);
    }

    @Override
    public double valueOf(int x, int y) {
        int k = this.mapping.mapIndex(x, y);
        return this.cursor.valueAt(k);
    }

    @Override
    public void mapForward(int[] frame) {
        // Entries 1 and 2 become counts through countAfter, the mapper adjusts the whole frame,
        // and lastAt turns the counts back into positions. mapBackward does the same with
        // countBefore and firstAt. Entry 0 reaches the mapper unchanged.
        frame[1] = this.cursor.countAfter(frame[1]);
        frame[2] = this.cursor.countAfter(frame[2]);
        this.mapping.mapFrame(frame);
        frame[1] = this.cursor.lastAt(frame[1]);
        frame[2] = this.cursor.lastAt(frame[2]);
    }

    @Override
    public void mapBackward(int[] frame) {
        frame[1] = this.cursor.countBefore(frame[1]);
        frame[2] = this.cursor.countBefore(frame[2]);
        this.mapping.mapFrame(frame);
        frame[1] = this.cursor.firstAt(frame[1]);
        frame[2] = this.cursor.firstAt(frame[2]);
    }
}
