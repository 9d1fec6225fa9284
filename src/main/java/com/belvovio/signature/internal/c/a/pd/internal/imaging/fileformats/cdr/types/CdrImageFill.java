/*
 * Holds the placement of one image fill: an id, a width and height, a relative flag, X and Y
 * offsets, a separate rcpOffset and a flag byte. Every value comes in through the constructor and
 * can later be changed through its setter; nothing is validated or derived.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cdr.types;

public class CdrImageFill {
    private int id;
    private double width;
    private double height;
    private boolean relative;
    private double xOffset;
    private double yOffset;
    private double rcpOffset;
    private byte flags;

    /**
     * The class has no no-argument constructor, so every instance must be given all eight values
     * here. The argument named xOffsetRcp is stored in xOffset and read back by getXOffset, while
     * rcpOffset is a field of its own with its own argument. For example, (7, 10.0, 5.0, true,
     * 1.5, 2.0, 0.25, 0) gives getXOffset() 1.5 and getRcpOffset() 0.25.
     */
    public CdrImageFill(int id, double width, double height,
                        boolean relative, double xOffsetRcp, double yOffset,
                        double rcpOffset, byte flags) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.relative = relative;
        this.xOffset = xOffsetRcp;
        this.yOffset = yOffset;
        this.rcpOffset = rcpOffset;
        this.flags = flags;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int value) {
        id = value;
    }

    public final double getWidth() {
        return width;
    }

    public final void setWidth(double value) {
        width = value;
    }

    public final double getHeight() {
        return height;
    }

    public final void setHeight(double value) {
        height = value;
    }

    public final boolean isRelative() {
        return relative;
    }

    public final void setRelative(boolean value) {
        relative = value;
    }

    public final double getXOffset() {
        return xOffset;
    }

    public final void setXOffset(double value) {
        xOffset = value;
    }

    public final double getYOffset() {
        return yOffset;
    }

    public final void setYOffset(double value) {
        yOffset = value;
    }

    public final double getRcpOffset() {
        return rcpOffset;
    }

    public final void setRcpOffset(double value) {
        rcpOffset = value;
    }

    public final byte getFlags() {
        return flags;
    }

    public final void setFlags(byte value) {
        flags = value;
    }
}
