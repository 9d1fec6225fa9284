/*
 * Holds mutable settings, counters and scratch arrays for the encoder package. The create factory
 * is the setup path: it allocates every array field except codes and names at a fixed size and
 * sets starting values. After that, callers read most fields through getters and can change only
 * level, count, names, mark, wide, open and output through setters. The array getters return the
 * stored arrays themselves, so a caller that writes into one changes this state.
 */
package com.belvovio.signature.internal.imaging.core.common.codecs.encoder;

import com.belvovio.signature.internal.drawing.text.Resolution2;

public class CodecState {
    private byte level;
    private boolean active;

    private boolean ready;
    private boolean last;
    private int count;
    private int offset;
    private boolean compact;
    private int width;
    private int height;
    private int stride;
    private int depth;
    private int left;
    private int right;
    private int top;
    private int[] codes;
    private String[] names;
    private int bits;
    private int blocks;
    /**
     * create fills this with 32 slots that all start null, so an entry has to be stored before it
     * is read.
     */
    private Chunk[] nodes;

    private long ticks;

    private int mark;

    private float[] weights;
    private float[] scales;
    private int rows;
    private int cols;
    private int slices;
    private int passes;
    private boolean wide;
    private int low;
    private int high;
    private int mid;
    private int[] table;
    private int[] indexTable;
    private int minWidth;
    private int minHeight;
    private int lastA;
    private int lastB;
    private boolean open;
    private Resolution2 output;

    public byte getLevel() {
        return level;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isLast() {
        return last;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isCompact() {
        return compact;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getStride() {
        return stride;
    }

    public int getDepth() {
        return depth;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    /**
     * Returns whatever the field holds; create does not assign codes.
     */
    public int[] getCodes() {
        return codes;
    }

    public String[] getNames() {
        return names;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public int getBits() {
        return bits;
    }

    public int getBlocks() {
        return blocks;
    }

    public Chunk[] getNodes() {
        return nodes;
    }

    public long getTicks() {
        return ticks;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public float[] getWeights() {
        return weights;
    }

    public float[] getScales() {
        return scales;
    }

    public int getRows() {
        return rows;
    }

    public int getCols() {
        return cols;
    }

    public int getSlices() {
        return slices;
    }

    public int getPasses() {
        return passes;
    }

    public boolean isWide() {
        return wide;
    }

    public void setWide(boolean wide) {
        this.wide = wide;
    }

    public int getLow() {
        return low;
    }

    public int getHigh() {
        return high;
    }

    public int getMid() {
        return mid;
    }

    public int[] getTable() {
        return table;
    }

    public int[] getIndexTable() {
        return indexTable;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public Resolution2 getOutput() {
        return output;
    }

    public void setOutput(Resolution2 output) {
        this.output = output;
    }

    public static CodecState create() {
        // Fields not set below keep the Java defaults of 0, false or null.
        CodecState state = new CodecState();
        // Each table gets 33 int entries, indices 0 to 32, all starting at 0.
        state.indexTable = new int[33];
        state.table = new int[33];
        state.weights = new float[100];
        state.scales = new float[100];
        state.nodes = new Chunk[32];
        state.offset = 0;
        state.count = 0;
        state.rows = 6;
        state.cols = 64;
        state.slices = 64;
        state.blocks = 0;
        // low, lastA and lastB start at -1, unlike the other int fields, which start at 0 or a set
        // size.
        state.low = -1;
        state.minWidth = 1;
        state.minHeight = 1;
        state.ready = false;
        state.lastA = -1;
        state.lastB = -1;

        // A new float array already holds 0.0F everywhere, so this store leaves weights[0] as it
        // was.
        state.getWeights()[0] = 0.0F;
        state.mark = 0;
        state.left = 0;
        state.right = 0;
        state.top = 0;
        state.active = false;

        // These override the 0 stored a few steps earlier, so create returns mark 1 and left 1,
        // with right and top at 0 and active false.
        state.mark = 1;
        state.left = 1;

        return state;
    }
}
