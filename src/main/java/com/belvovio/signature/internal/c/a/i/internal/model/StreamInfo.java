/*
 * Mutable descriptor with int type, count, offset, size and mode, a long timestamp and length, a
 * float scale and an array of Segment items; Frame creates three of these per instance.
 */
package com.belvovio.signature.internal.c.a.i.internal.model;

public class StreamInfo {
    private int type;
    private int count;
    private int offset;
    private int size;
    private long timestamp;
    /**
     * Null by default, including in the StreamInfo objects Frame creates, so it must be set with
     * setItems before its elements are read.
     */
    private Segment[] items;
    private long length;
    private int mode;
    private float scale;

    public int getType() {
        return type;
    }

    public void setType(int value) {
        type = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * offset and size are ints, while length is a long, and no setter checks one against another.
     */
    public void setOffset(int value) {
        offset = value;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int value) {
        size = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long value) {
        timestamp = value;
    }

    /**
     * Returns the live array, so changes to its elements change this descriptor.
     */
    public Segment[] getItems() {
        return items;
    }

    public void setItems(Segment[] value) {
        items = value;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        length = value;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int value) {
        mode = value;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float value) {
        scale = value;
    }
}
