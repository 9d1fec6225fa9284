/*
 * Holds a short array, created with CodecLimits.blockSize entries, that getEntry and setEntry
 * index directly; setEntries replaces the whole array with whatever the caller passes.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.CodecLimits;

public class ShortTable
{
    public short[] getEntries() {
        return entries;
    }
    public void setEntries(short[] value) {
        entries = value;
    }

    private short[] entries;

    public ShortTable() {
        entries = new short[CodecLimits.blockSize];
    }

    public short getEntry(int index) {
        return entries[index];
    }
    public void setEntry(int index, short value) {
        entries[index] = value;
    }
}
