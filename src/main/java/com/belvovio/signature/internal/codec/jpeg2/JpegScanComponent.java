package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.internal.jpeg.Upsampler;

/**
 * Per-component scan state: integer and byte fields, two of which
 * hold values packed as nibbles, and a table reference.
 */
public class JpegScanComponent {
    /**
     * Constructs a default empty JPEG scan component.
     */
    public JpegScanComponent() {
    }

    /**
     * Constructs a JPEG scan component with all parameters.
     */
    public JpegScanComponent(
            byte paramAHi, byte paramDHi, byte paramDLo, byte paramBHi, byte paramALo, byte paramBLo) {
        setTag(paramAHi);
        setFlagsHighNibble(paramDHi);
        setFlagsLowNibble(paramDLo);
        setKind(paramBHi);
        setHighNibble(paramALo);
        setLowNibble(paramBLo);
    }

    /**
     * Gets the low nibble of bitsA.
     */
    public final byte getLowNibble() {
        return (byte)(getBitsA() & 0x0F);
    }

    /**
     * Keeps the high nibble of bitsA and ORs in the given value.
     */
    public final void setLowNibble(byte value) {
        setBitsA((byte)((getBitsA() & 0xF0 & 0xFF) | (value & 0xFF)) & 0xFF);
    }

    /**
     * Gets bitsA shifted right by four bits.
     */
    public final byte getHighNibble() {
        return (byte)(getBitsA() >> 4);
    }

    /**
     * ORs the given value, shifted left by four bits, into bitsA.
     */
    public final void setHighNibble(byte value) {
        setBitsA((byte)((getBitsA()) | ((value & 0xFF) << 4)) & 0xFF);
    }

    public final int getBitsA() {
        return bitsA;
    }

    public final void setBitsA(int position) {
        bitsA = position;
    }

    /**
     * Gets the high nibble of the flags byte.
     */
    public final byte getFlagsHighNibble() {
        return (byte)((flags & 0xFF) >> 4);
    }

    /**
     * ORs the given value, shifted left by four bits, into the flags byte.
     */
    public final void setFlagsHighNibble(byte value) {
        flags = (byte)(flags | ((value & 0xFF) << 4));
    }

    public final int getBitsB() {
        return bitsB;
    }

    public final void setBitsB(int value) {
        bitsB = value;
    }

    /**
     * Gets the component identifier tag.
     */
    public final byte getTag() {
        return tag;
    }

    /**
     * Sets the component identifier tag.
     */
    public final void setTag(byte value) {
        tag = value;
    }

    public final void setOffsetA(int value) {
        offsetA = value;
    }

    public final int getOffsetB() {
        return offsetB;
    }

    public final void setOffsetB(int value) {
        offsetB = value;
    }

    public final int getLengthA() {
        return lengthA;
    }

    public final void setLengthA(int accumulator) {
        lengthA = accumulator;
    }

    public final int getLengthB() {
        return lengthB;
    }

    public final void setLengthB(int bits) {
        lengthB = bits;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final byte getKind() {
        return kind;
    }

    public final void setKind(byte value) {
        kind = value;
    }

    /**
     * Gets the low nibble of the flags byte.
     */
    public final byte getFlagsLowNibble() {
        return (byte)(flags & 0xFF & 0x0F);
    }

    /**
     * Keeps the high nibble of the flags byte and ORs in the given value.
     */
    public final void setFlagsLowNibble(byte value) {
        flags = (byte)((flags & 0xFF & 0xF0) | (value & 0xFF));
    }

    public final int getBufferSize() {
        return bufferSize;
    }

    public final void setBufferSize(int flags) {
        bufferSize = flags;
    }

    public final void setBufferPos(int sum) {
        bufferPos = sum;
    }

    public final int getCursor() {
        return cursor;
    }

    public final void setCursor(int value) {
        cursor = value;
    }

    public final Upsampler getTable() {
        return table;
    }

    public final void setTable(Upsampler table) {
        this.table = table;
    }

    public int state;
    public byte flags;

    private byte tag;
    private byte kind;

    private int lengthB;
    private int lengthA;
    private int offsetA;
    private int offsetB;
    private int count;
    private int bitsA;
    private int bitsB;
    private int bufferSize;
    private int cursor;
    private int bufferPos;

    private Upsampler table;
}
