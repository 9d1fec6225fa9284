/*
 * Packs single bits into a caller-supplied byte array, most significant bit first. accumulateMask
 * sets the current bit and advance moves to the next one; a finished byte is stored once its last
 * bit is passed, while seekTo and flush store a partial byte. For example, accumulate, advance,
 * advance, accumulate, flush stores 0xA0.
 */
package com.belvovio.signature.internal.c.a.a.g.datautil;

public class BitWriter {
    private int mask;
    private int index;
    private int currentByte;
    private byte[] buffer;

    public BitWriter(final byte[] buffer) {
        this.buffer = buffer;
        this.resetByte();
    }

    public void accumulateMask() {
        this.currentByte += (byte) this.mask & 0xff;
    }

    public void advance() {
        if (this.isMaskExhausted()) {
            this.storeByte();
            this.seekTo(this.index + 1);
        } else {
            this.mask >>= 1;
        }
    }

    public void flush() {
        if (this.mask != 128 && this.index < this.buffer.length) {
            this.storeByte();
        }
    }

    private void resetByte() {
        this.mask = 128;
        this.currentByte = 0;
    }

    private void storeByte() {
        this.buffer[this.index] = (byte) this.currentByte;
    }

    public void seekTo(final int index) {
        this.flush();
        this.resetByte();
        this.index = index;
    }

    private boolean isMaskExhausted() {
        return this.mask == 1;
    }
}
