/*
 * Keeps table metadata as plain properties, plus two arrays that grow on demand: PathExecutor
 * blocks and Sample entries. blockAt and entryAt first grow their array, then index it, so any
 * non-negative index yields a non-null object, and the same object is returned on later calls with
 * that index. The two arrays grow independently.
 */
package com.belvovio.signature.internal.c.a.i.internal.model;

import com.belvovio.signature.internal.buffer2.ByteAccessor;

import java.util.Arrays;

public class ObjectTable {
    /**
     * Null until the first blockAt call; afterwards its length is the largest index requested so
     * far plus one.
     */
    private PathExecutor[] blocks;
    private Sample[] entries;
    private ByteAccessor context;
    private int columns;
    private int rows;
    private int depth;
    private int layers;
    private long startOffset;
    private long endOffset;
    private long stride;
    private long capacity;
    private long total;

    public final ByteAccessor getContext() {return context;}
    public final void setContext(ByteAccessor value) {context = value;}
    public final int getColumns() {return columns;}
    public final void setColumns(int value) {columns = value;}
    public final int getRows() {return rows;}
    public final void setRows(int value) {rows = value;}
    public final int getDepth() {return depth;}
    public final void setDepth(int value) {depth = value;}
    public final int getLayers() {return layers;}
    public final void setLayers(int value) {layers = value;}
    public final long getStartOffset() {return startOffset;}
    public final void setStartOffset(long value) {startOffset = value;}
    public final long getEndOffset() {return endOffset;}
    public final void setEndOffset(long value) {endOffset = value;}
    public final long getStride() {return stride;}
    public final void setStride(long value) {stride = value;}
    public final long getCapacity() {return capacity;}
    public final void setCapacity(long value) {capacity = value;}
    public final long getTotal() {return total;}
    public final void setTotal(long value) {total = value;}

    /**
     * A negative index never creates a slot: it ends in NegativeArraySizeException or
     * ArrayIndexOutOfBoundsException.
     */
    public final PathExecutor blockAt(int index) {
        ensureBlocks(index);
        return blocks[index];
    }

    public final Sample entryAt(int index) {
        ensureEntries(index);
        return entries[index];
    }

    /**
     * Grows to exactly index + 1: asking for 0, then 5, then 3 gives lengths 1, then 6, then stays
     * 6, with slots 1 to 5 filled by fresh PathExecutors.
     */
    private void ensureBlocks(int index) {
        if (blocks == null) {
            blocks = new PathExecutor[index + 1];
            for (int n = 0; n <= index; n++) {
                blocks[n] = new PathExecutor();
            }
        }
        else if (blocks.length < index + 1) {
            int oldLen = blocks.length;
            // Arrays.copyOf keeps the existing objects and pads new slots with null, which the
            // loop below replaces.
            blocks = Arrays.copyOf(blocks, index + 1);
            for (int n = oldLen; n <= index; n++) {
                blocks[n] = new PathExecutor();
            }
        }
    }

    /**
     * Same growth rule as ensureBlocks, applied to the Sample entries.
     */
    private void ensureEntries(int index) {
        if (entries == null) {
            entries = new Sample[index + 1];
            for (int n = 0; n <= index; n++) {
                entries[n] = new Sample();
            }
        }
        else if (entries.length < index + 1) {
            int oldLen = entries.length;
            entries = Arrays.copyOf(entries, index + 1);
            for (int n = oldLen; n <= index; n++) {
                entries[n] = new Sample();
            }
        }
    }
}
