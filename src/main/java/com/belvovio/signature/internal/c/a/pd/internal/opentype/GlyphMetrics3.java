package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class GlyphMetrics3 {

    public GlyphMetrics3() {
    }

    GlyphMetrics3(FontState state) {
        this.state = state;
    }

    private long offset;

    private long size;

    private int count;
    private byte flag;
    private int[] values;
    private byte[] data;
    private FontState state;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long value) {
        offset = value;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long value) {
        size = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte value) {
        flag = value;
    }

    public int[] getValues() {
        return values;
    }

    public void setValues(int[] value) {
        values = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    FontState getSource() {
        return state;
    }

    /**
     * Find current run boundary for the row.
     *
     * @param start Start run element.
     * @param end Receives the value at start minus one.
     * @param value Receives the difference between the next non-zero value after start and the value at start.
     */
    public void findRunBounds(int start, int[] end, int[] value) {
        int i = start + 1;

        while (i < getCount() && getValues()[i] == 0) {
            i++;
        }

        value[0] = getValues()[i] - getValues()[start];
        end[0] = getValues()[start] - 1;
    }
}
