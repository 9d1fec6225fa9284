/*
 * Mutable record for one element: int type, level, index, mode and order, long start, end, tag and
 * extent, an array of Frame objects, and a brush and a pen held as ArgbStore and IFloatBuffer
 * references, each with a plain getter and setter.
 */
package com.belvovio.signature.internal.c.a.i.internal.model;

import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.IFloatBuffer;

public class Element2 {
    private int type;
    private int level;
    private int index;
    private int mode;
	private long start;
	private long end;
    /**
     * No constructor here allocates frames, so it is null until setFrames; the three default
     * StreamInfo cells exist only inside Frames that callers create.
     */
    private Frame[] frames;
	private long tag;
    /**
     * brush and pen are stored as given; the setters neither copy nor reject null.
     */
    private ArgbStore brush;
    private IFloatBuffer pen;
	private long extent;
    private int order;

    public int getType() {
        return type;
    }

    public void setType(int value) {
        type = value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int value) {
        level = value;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int value) {
        mode = value;
    }

    /**
     * start and end are independent longs, and nothing checks that start does not exceed end.
     */
    public long getStart() {
        return start;
    }

    public void setStart(long value) {
        start = value;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long value) {
        end = value;
    }

    /**
     * Returns the live array, so edits to its elements change this element's frames.
     */
    public Frame[] getFrames() {
        return frames;
    }

    public void setFrames(Frame[] value) {
        frames = value;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long value) {
        tag = value;
    }

    public ArgbStore getBrush() {
        return brush;
    }

    public void setBrush(ArgbStore value) {
        brush = value;
    }

    public IFloatBuffer getPen() {
        return pen;
    }

    public void setPen(IFloatBuffer value) {
        pen = value;
    }

    public long getExtent() {
        return extent;
    }

    public void setExtent(long value) {
        extent = value;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int value) {
        order = value;
    }
}
