/*
 * A field holder extending CopyableRecord, with mode, options, level, position, capacity, stamp
 * and reserved values; only setReserved validates its input.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;

/**
 * Unlike the other records here it takes no parent and relies on the implicit no-argument
 * constructor.
 */
public class ExtendedRecord extends com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord {
    private int mode;
    private int options;
    private int level;
    /**
     * Position and stamp are 64-bit longs; the other fields are ints.
     */
    private long position;
    private int capacity;
    private long stamp;
    private int reserved;

    public final int getMode() {
        return mode;
    }

    public final void setMode(int value) {
        mode = value;
    }

    public final int getOptions() {
        return options;
    }

    public final void setOptions(int value) {
        options = value;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int value) {
        level = value;
    }

    public final long getPosition() {
        return position;
    }

    public final void setPosition(long value) {
        position = value;
    }

    public final int getCapacity() {
        return capacity;
    }

    public final void setCapacity(int value) {
        capacity = value;
    }

    public final long getStamp() {
        return stamp;
    }

    public final void setStamp(long value) {
        stamp = value;
    }

    public final int getReserved() {
        return reserved;
    }

    public final void setReserved(int value) {
        // Only the low 16 bits are checked. The value 0x00010000 passes and is stored, while
        // 0x0001 throws ArgumentException and leaves the old value in place.
        if ((value & 0xFFFF) != 0)
            throw new ArgumentException("SHOULD be 0x0000");

        reserved = value;

    }
}
