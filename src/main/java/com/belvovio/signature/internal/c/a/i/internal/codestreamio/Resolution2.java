/*
 * Holds size, depth, offset, length and position values and an array of ComponentParams for one
 * level, with field access only.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

public class Resolution2 {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    private int width;

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    private int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    private int depth;

    public int getDepth() {
        return depth;
    }

    public void setDepth(int value) {
        depth = value;
    }

    private long offset;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long value) {
        offset = value;
    }

    private long length;

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        length = value;
    }

    /**
     * position is kept apart from offset and length, and nothing here keeps it in range.
     */
    private long position;

    public long getPosition() {
        return position;
    }

    public void setPosition(long value) {
        position = value;
    }

    private ComponentParams[] levels;

    public ComponentParams[] getLevels() {
        return levels;
    }

    public void setLevels(ComponentParams[] value) {
        levels = value;
    }

    public Resolution2() {
        // Creates a three-element array whose slots are all null; callers must fill a slot before
        // reading through it, and setLevels may swap in an array of another length.
        levels = new ComponentParams[3];
    }
}
