/*
 * Holds an index, a count, flags and an int array on top of RecordBlock.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

public final class IndexedColorData extends RecordBlock {

    private int index;
    private int count;
    private int flags;
    /**
     * Stored by reference as passed. Nothing here ties its length to count or index, so callers
     * must keep them consistent.
     */
    private int[] values;

    public IndexedColorData(BlockHeader blockHeader) {
        super(blockHeader);
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int value) {
        this.flags = value;
    }

    public int[] getValues() {
        return this.values;
    }

    public void setValues(int[] value) {
        this.values = value;
    }
}
