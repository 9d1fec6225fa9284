/*
 * Keeps the state of one format record: two ints, left and flags, and a start/end index pair
 * stored as shorts. flags is a bit field, and each single-bit setter clears its bit and then sets
 * it from the boolean, leaving other bits as they were. copyFrom always copies flags, and copies
 * the index pair and left only when the options ask for them.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Internal mutable state for format records.
 */
class FormatState {
    private int left = 1025;
    private int flags = 2560;
    private short indexStart = 4095;
    private short indexEnd = 4095;

    // The first argument is accepted but not used.
    FormatState(int padding1, int left, int flags) {
        this.left = left;
        this.flags = flags;
    }

    /**
     * Both arguments are dereferenced, so neither may be null. Index start and end are copied
     * together, never one without the other.
     */
    void copyFrom(FormatState other, CopyOptions parameters) {
        if (parameters.copyIndex) {
            this.indexStart = other.indexStart;
            this.indexEnd = other.indexEnd;
        }

        if (parameters.copyLeft) {
            this.left = other.left;
        }

        this.flags = other.flags;
    }

    int getIndexStart() {
        return this.indexStart;
    }

    /**
     * Also resets the end to the new start, so to set a range call this before setIndexEnd. The
     * short cast keeps only the low 16 bits, so 70000 is stored as 4464.
     */
    void setIndexStart(int value) {
        this.indexStart = (short) value;
        this.indexEnd = this.indexStart;
    }

    int getIndexEnd() {
        return this.indexEnd;
    }

    void setIndexEnd(int value) {
        this.indexEnd = (short) value;
    }

    int getLeft() {
        return this.left;
    }

    void setLeft(int value) {
        this.left = value;
    }

    int getFlags() {
        return this.flags;
    }

    void setFlags(int value) {
        this.flags = value;
    }

    /**
     * For example, flags 2560 with setFlag1(true) becomes 2561, and setFlag1(false) then restores
     * 2560.
     */
    void setFlag1(boolean value) {
        this.flags &= ~0x01;
        this.flags |= value ? 0x01 : 0x00;
    }

    void setFlag2(boolean value) {
        this.flags &= ~0x02;
        this.flags |= value ? 0x02 : 0x00;
    }

    void setFlag16(boolean value) {
        this.flags &= ~0x10;
        this.flags |= value ? 0x10 : 0x00;
    }

    void setFlag256(boolean value) {
        this.flags &= ~0x100;
        this.flags |= value ? 0x100 : 0x00;
    }

    public boolean isFlag128() {
        return ((flags & 0x80) != 0);
    }

    public void setFlag128(boolean value) {
        this.flags &= ~0x80;
        this.flags |= value ? 0x80 : 0x00;
    }

    boolean isFlag64() {
        return ((flags & 0x40) != 0);
    }

    void setFlag64(boolean value) {
        this.flags &= ~0x40;
        this.flags |= value ? 0x40 : 0x00;
    }

    int getRecordSize() {
        return 2 * 4;
    }
}
