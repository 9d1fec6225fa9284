package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.Point2;

/**
 * Carries an id, four signed 16-bit edges, origin and extent points, flags and a header. Callers
 * must narrow wider edge values before setting them.
 */
public class ImageDescriptor extends MetaObject2 {
    /**
     * The id.
     */
    private int id;

    private short left;

    private short top;

    private Point2 origin = new Point2();

    private short right;

    private short bottom;

    private Point2 extent = new Point2();

    private short flags;

    private HeaderInfo header;

    /**
     * Gets the id.
     *
     * @return the id.
     */
    public int getId() {
        return this.id;
    }

    /**
     * Sets the id.
     *
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Gets the left.
     *
     * @return the left.
     */
    public short getLeft() {
        return this.left;
    }

    /**
     * Sets the left.
     *
     * @param left the left to set
     */
    public void setLeft(short left) {
        this.left = left;
    }

    /**
     * Gets the top.
     *
     * @return the top.
     */
    public short getTop() {
        return this.top;
    }

    /**
     * Sets the top.
     *
     * @param top the top to set
     */
    public void setTop(short top) {
        this.top = top;
    }

    /**
     * Gets a copy of the origin.
     *
     * @return the origin.
     */
    public Point2 getOrigin() {
        // Origin and extent go through copy() on both read and write rather than handing over the
        // stored field.
        return this.origin.copy();
    }

    /**
     * Sets the origin to a copy of the given point.
     *
     * @param origin the origin to set
     */
    public void setOrigin(Point2 origin) {
        this.origin = origin.copy();
    }

    /**
     * Gets the right.
     *
     * @return the right.
     */
    public short getRight() {
        return this.right;
    }

    /**
     * Sets the right.
     *
     * @param right the right to set
     */
    public void setRight(short right) {
        this.right = right;
    }

    /**
     * Gets the bottom.
     *
     * @return the bottom.
     */
    public short getBottom() {
        return this.bottom;
    }

    /**
     * Sets the bottom.
     *
     * @param bottom the bottom to set
     */
    public void setBottom(short bottom) {
        this.bottom = bottom;
    }

    /**
     * Gets a copy of the extent.
     *
     * @return the extent.
     */
    public Point2 getExtent() {
        return this.extent.copy();
    }

    /**
     * Sets the extent to a copy of the given point.
     *
     * @param extent the extent to set
     */
    public void setExtent(Point2 extent) {
        this.extent = extent.copy();
    }

    /**
     * Gets the flags.
     *
     * @return the flags.
     */
    public short getFlags() {
        return this.flags;
    }

    /**
     * Sets the flags.
     *
     * @param flags the flags to set
     */
    public void setFlags(short flags) {
        this.flags = flags;
    }

    /**
     * Gets the header.
     *
     * @return the header.
     */
    public HeaderInfo getHeader() {
        // header starts null until setHeader, and setHeader accepts null.
        return this.header;
    }

    /**
     * Sets the header.
     *
     * @param header the header to set
     */
    public void setHeader(HeaderInfo header) {
        this.header = header;
    }
}
