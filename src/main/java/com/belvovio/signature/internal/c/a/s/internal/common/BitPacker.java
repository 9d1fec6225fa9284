package com.belvovio.signature.internal.c.a.s.internal.common;

/**
 * Bit packer class.
 */
public class BitPacker {
    // fields
    private int position;
    /**
     * The mask starts at 0x80, so bits fill each byte from the most significant bit down.
     */
    private int mask;
    private int currentByte;
    private byte[] buffer;

    public BitPacker(byte[] bytes) {
        this.buffer = bytes;
        this.reset();
    }

    // properties / methods
    /**
     * Adds the current mask bit to the current byte.
     */
    public final void addBitValue() {
        // Adds the current mask bit. Call it at most once per bit, since a second add carries into
        // higher bits.
        currentByte += (byte) (mask) & 0xFF;
    }

    /**
     * Shifts to the next bit if current mask is not empty. Writes current value to current byte when needs to shift next.
     */
    public final void shiftBit() {
        // After the eighth bit (mask 0x01) the byte is stored and the position advances, which
        // resets the mask and the byte.
        if (isLastBit()) {
            writeByte();
            setPosition(getPosition() + 1);
        } else {
            mask >>= 1;
        }
    }

    /**
     * Ends mask and writes value of the current byte
     */
    public final void flushByte() {
        // Writes only once the mask has moved past 0x80 and the position is still inside the
        // buffer. A bit added but never shifted is not written.
        if (mask != 0x80 && position < buffer.length) {
            writeByte();
        }
    }

    //--------------internal logic to write bit by bit
    private void reset() {
        mask = 0x80;
        currentByte = 0;
    }

    private void writeByte() {
        buffer[getPosition()] = (byte) (currentByte);
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int value) {
        // Flushes any partial byte at the old position before moving.
        flushByte();
        reset();
        position = value;
    }

    private boolean isLastBit() {
        return mask == 0x01;
    }
}
