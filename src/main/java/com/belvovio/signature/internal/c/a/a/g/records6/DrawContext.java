package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.Point2;

/**
 * origin and extent go through copy() on read and write, and width and height are signed shorts.
 * buffers starts null here, whereas FrameHeader creates its own.
 */
public class DrawContext extends MetaObject2 {
    private int flags;
    private Point2 origin = new Point2();
    private short width;
    private short height;
    private Point2 extent = new Point2();
    private int mode;

    /**
     * The buffers.
     */
    private ByteBuffers buffers;

    /**
     * @return the flags
     */
    public int getFlags() {
        return this.flags;
    }

    /**
     * @param value the flags to set
     */
    public void setFlags(int value) {
        this.flags = value;
    }

    /**
     * @return a copy of the origin
     */
    public Point2 getOrigin() {
        return this.origin.copy();
    }

    /**
     * @param value the origin to set; a copy is stored
     */
    public void setOrigin(Point2 value) {
        this.origin = value.copy();
    }

    /**
     * @return the width
     */
    public short getWidth() {
        return this.width;
    }

    /**
     * @param value the width to set
     */
    public void setWidth(short value) {
        this.width = value;
    }

    /**
     * @return the height
     */
    public short getHeight() {
        return this.height;
    }

    /**
     * @param value the height to set
     */
    public void setHeight(short value) {
        this.height = value;
    }

    /**
     * @return a copy of the extent
     */
    public Point2 getExtent() {
        return this.extent.copy();
    }

    /**
     * @param value the extent to set; a copy is stored
     */
    public void setExtent(Point2 value) {
        this.extent = value.copy();
    }

    /**
     * @return the mode
     */
    public int getMode() {
        return this.mode;
    }

    /**
     * @param value the mode to set
     */
    public void setMode(int value) {
        this.mode = value;
    }

    /**
     * @return the buffers
     */
    public ByteBuffers getBuffers() {
        return this.buffers;
    }

    /**
     * @param value the buffers to set
     */
    public void setBuffers(ByteBuffers value) {
        // The ByteBuffers is stored as given, so callers keep sharing it.
        this.buffers = value;
    }

}
