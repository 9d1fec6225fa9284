/*
 * Holds extended bitmap header values as a plain RecordBase record. These are the size and offset,
 * the plane and bit counts, the resolution, important-color, reserved, pad and flag fields, and a
 * color DataBlock. No setter checks or derives anything, so each value stays exactly as the caller
 * last set it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

/// Extended bitmap header
public class ExtendedBitmapHeader extends RecordBase {
    /// Size
    private int size;
    /// Offset
    private int offset;
    /// Number of planes
    private short planes;
    /// Bits per pixel
    private short bitCount;

    /// Horizontal pixels per meter
    private short xPelsPerMeter;
    /// Vertical pixels per meter
    private short yPelsPerMeter;
    /// Number of important colors
    private short clrImportant;
    /// Reserved
    private short reserved;
    /// Pad
    private short pad;
    /// Flags
    private short flags;
    /// Color data
    private DataBlock color = new DataBlock();

    /**
     * size and offset are stored ints only; nothing here computes them from the color block or
     * from each other.
     */
    public final int getSize() {
        return size;
    }

    public final void setSize(int value) {
        size = value;
    }

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int value) {
        offset = value;
    }

    public final short getPlanes() {
        return planes;
    }

    /**
     * Unlike DibHeader.setPlanes, no 0x0001 check is made here, so any short, including 0, is
     * kept.
     */
    public final void setPlanes(short value) {
        planes = value;
    }

    public final short getBitCount() {
        return bitCount;
    }

    public final void setBitCount(short value) {
        bitCount = value;
    }

    /**
     * Resolution is held in a short here, so the caller must narrow any value above 32767 before
     * it can be stored.
     */
    public final short getXPelsPerMeter() {
        return xPelsPerMeter;
    }

    public final void setXPelsPerMeter(short value) {
        xPelsPerMeter = value;
    }

    public final short getYPelsPerMeter() {
        return yPelsPerMeter;
    }

    public final void setYPelsPerMeter(short value) {
        yPelsPerMeter = value;
    }

    public final short getClrImportant() {
        return clrImportant;
    }

    public final void setClrImportant(short value) {
        clrImportant = value;
    }

    public final short getReserved() {
        return reserved;
    }

    public final void setReserved(short value) {
        reserved = value;
    }

    public final short getPad() {
        return pad;
    }

    public final void setPad(short value) {
        pad = value;
    }

    public final short getFlags() {
        return flags;
    }

    public final void setFlags(short value) {
        flags = value;
    }

    /**
     * Returns the stored DataBlock reference itself, so changes made through it show up in this
     * header. It starts as a new DataBlock rather than null, but setColor can replace it with
     * null.
     */
    public final DataBlock getColor() {
        return color;
    }

    public final void setColor(DataBlock value) {
        color = value;
    }
}
