/*
 * Holds three 32-bit values read from a 12-byte block at offsets 0, 4 and 8, each stored as a
 * long.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;

/**
 * Three 32-bit values read from a 12-byte block.
 * 
 */
public class TimeRecord {
    private long first;
    private long second;
    private long third;

    /**
     * The array needs at least 12 bytes; it is read only here and not retained, so callers may
     * reuse it afterwards.
     */
    public TimeRecord(byte[] input) {
        first = ByteReader.readUInt32(input, 0);
        second = ByteReader.readUInt32(input, 4);
        third = ByteReader.readUInt32(input, 8);
    }

    public long getFirst() {
        return first;
    }
    public void setFirst(long value) {
        first = value;
    }
    public long getSecond() {
        return second;
    }
    public void setSecond(long value) {
        second = value;
    }
    public long getThird() {
        return third;
    }
    public void setThird(long value) {
        third = value;
    }
}
