/*
 * Holds a ready flag and a replaceable array of short entries; the constructor starts with eight
 * zeroed entries and ready set to true.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

public class JpegBlockState {
    private boolean ready;
    private short[] entries;

    public boolean isReady() {
        return this.ready;
    }

    public void setReady(boolean value) {
        this.ready = value;
    }

    public short[] getEntries() {
        return this.entries;
    }

    public void setEntries(short[] value) {
        this.entries = value;
    }

    /**
     * Indexes the current array directly, so the valid range follows whatever array setEntries
     * last stored.
     */
    public short getEntry(int index) {
        return this.entries[index];
    }

    public void setEntry(int index, short value) {
        this.entries[index] = value;
    }

    public JpegBlockState() {
        this.entries = new short[8];
        this.setReady(true);
    }
}
