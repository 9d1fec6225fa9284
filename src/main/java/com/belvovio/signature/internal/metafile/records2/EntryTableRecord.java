/*
 * Table record with a count, a short mode bit set, a palette array, entry records, padding bytes
 * and an index. computeSize derives a byte size from count, mode and entries, then sets padding so
 * the size lands on a four-byte boundary.
 */
package com.belvovio.signature.internal.metafile.records2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public final class EntryTableRecord extends BoundedRecord
{
    private int count;
    private short mode;
    private SystemArray palette;
    private RecordBase[] entries;
    private byte[] padding;
    private short index;

    public final int getCount()
    {
        return this.count;
    }

    public final void setCount(int value)
    {
        this.count = value;
    }

    public final short getMode()
    {
        return this.mode;
    }

    public final void setMode(short value)
    {
        this.mode = value;
    }

    public final SystemArray getPalette()
    {
        return this.palette;
    }

    public final void setPalette(SystemArray value)
    {
        this.palette = value;
    }

    public final short getIndex()
    {
        return this.index;
    }

    public final void setIndex(short value)
    {
        this.index = value;
    }

    public final RecordBase[] getEntries()
    {
        return this.entries;
    }

    public final void setEntries(RecordBase[] value)
    {
        this.entries = value;
    }

    public final byte[] getPadding()
    {
        return this.padding;
    }

    public final void setPadding(byte[] value)
    {
        this.padding = value;
    }

    // Size in bytes, padded to a multiple of four; allocates the padding as a side effect.
    public int computeSize()
    {
        // Three fixed four-byte words give a base of 12 before any per-entry bytes are added.
        int size = 4;
        size += 4;
        size += 4;
        if (count > 0)
        {
            // Bit 0x800 is tested first, so when both 0x800 and 0x4000 are set each entry counts 8
            // bytes. With only 0x4000 it counts 4, and with neither it counts 8.
            if ((this.mode & 0x800) > 0)
            {
              size += this.count * 8;
            }
            else if ((this.mode & 0x4000) > 0)
            {
              size += this.count * 4;
            }
            else
            {
              size += this.count * 8;
            }
        }

        if (this.entries != null && this.entries.length > 0)
        {
          // Adds one byte per counted entry, using count rather than entries.length.
          size += this.count;
        }
        // Example: count 3, mode 0x4000 and non-empty entries give 12 + 12 + 3 = 27, so a 1-byte
        // padding array is made and 28 is returned. An aligned size leaves padding as it was.
        if (size % 4 != 0)
        {
            this.padding = new byte[4 - (size % 4)];
            if (padding != null)
            {
                size += padding.length;
            }
        }

        return size;
    }

    public EntryTableRecord()
    {
    }
}
