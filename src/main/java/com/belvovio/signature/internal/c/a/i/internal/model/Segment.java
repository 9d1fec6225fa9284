/*
 * Mutable record of a segment: int kind, count, width and height, a start and end pair, a tag, an
 * array of ObjectTable blocks, and separate fill and stroke StyleSettings, each with a plain
 * getter and setter.
 */
package com.belvovio.signature.internal.c.a.i.internal.model;

import com.belvovio.signature.internal.c.a.i.internal.style.StyleSettings;

public class Segment {
    private int kind;
    private int count;
    private int width;
    private int height;
    /**
     * Nothing checks that start does not exceed end.
     */
    private long start;
    private long end;
    /**
     * Null until setBlocks; each ObjectTable in it grows its own block and entry arrays on demand.
     */
    private ObjectTable[] blocks;
    private long tag;
    /**
     * fill and stroke are separate references; passing the same StyleSettings to both setters
     * makes them share one object.
     */
    private StyleSettings fill;
    private StyleSettings stroke;

    public int getKind() {
        return kind;
    }

    public void setKind(int value) {
        kind = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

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
     * Returns the live array, not a copy.
     */
    public ObjectTable[] getBlocks() {
        return blocks;
    }

    public void setBlocks(ObjectTable[] value) {
        blocks = value;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long value) {
        tag = value;
    }

    public StyleSettings getFill() {
        return fill;
    }

    public void setFill(StyleSettings value) {
        fill = value;
    }

    public StyleSettings getStroke() {
        return stroke;
    }

    public void setStroke(StyleSettings value) {
        stroke = value;
    }
}
