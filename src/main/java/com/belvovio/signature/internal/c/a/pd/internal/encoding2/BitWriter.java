/*
 * Packs bits most-significant first into the caller's buffer: setBit marks the current bit,
 * nextBit advances and, after the eighth bit, stores the byte and moves to the next index, and
 * flush writes a partly filled byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

public class BitWriter {

    private byte[] buffer;
    private int currentByte;
    private int mask;
    private int position;

    public BitWriter(byte[] buffer) {
        this.buffer = buffer;

        reset();
    }

    public void setBit() {
        // Adds the current mask to the pending byte; the mask starts at 0x80 and halves on each
        // nextBit.
        currentByte += (byte) mask & 0xff;
    }

    public void nextBit() {
        if (isMaskExhausted()) {
            storeCurrentByte();
            setPosition(getPosition() + 1);
        } else {
            mask >>= 1;
        }
    }

    public void flush() {
        // Writes nothing when no bit has moved within the current byte or when position is past
        // the end of the buffer.
        if (mask != 0x80 && position < buffer.length) {
            storeCurrentByte();
        }
    }

    private void reset() {
        mask = 0x80;
        currentByte = 0;
    }

    private void storeCurrentByte() {
        buffer[getPosition()] = (byte) currentByte;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        flush();
        reset();
        this.position = position;
    }

    private boolean isMaskExhausted() {
        return mask == 1;
    }
}
