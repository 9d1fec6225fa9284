/*
 * Mutable record of a frame's width, height, depth, layer, start, end and mark, plus a fixed group
 * of Page2 objects.
 */
package com.belvovio.signature.internal.imaging.codecs.core.raster.model;

public class Frame {
    private Page2[] cells;
    private int width;
    private int height;
    private int depth;
    private int layer;
    private long start;
    private long end;
    private long mark;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getLayer() {
        return this.layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getMark() {
        return mark;
    }

    public void setMark(long mark) {
        this.mark = mark;
    }

    public Page2[] getCells() {
        return cells;
    }

    /**
     * Always allocates exactly three Page2 objects. There is no setter and getCells returns this
     * same array, so callers fill the pages in place and slots 0 to 2 start non-null.
     */
    public Frame() {
        cells = new Page2[3];
        for (int i = 0; i < 3; i++) {
            cells[i] = new Page2();
        }
    }
}
