/*
 * Eight-byte atom of type 12011 holding a DateTime2 timestamp. write emits it as two 32-bit
 * halves, the high half first.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;

public class TimestampAtom extends Record {
    private com.belvovio.signature.internal.core.api.slides.ms.System.DateTime2 timestamp = new com.belvovio.signature.internal.core.api.slides.ms.System.DateTime2();

    /**
     * Starts from DateTime2.getDefault, so an atom that is never read still holds a defined value.
     */
    public TimestampAtom() {
        getHeader().setType(12011);
        com.belvovio.signature.internal.core.api.slides.ms.System.DateTime2.getDefault().copyTo(timestamp);
    }

    @Override
    protected void read(com.belvovio.signature.internal.io4.BinaryReader reader)
    {
        // If the read or the PptHelper.toSwappedHalves conversion throws a RuntimeException, the
        // timestamp falls back to tick 0 instead of failing the whole read.
        try
        {
            // timestamp
            PptHelper.toSwappedHalves(reader.readInt64()).copyTo(timestamp);
        }
        catch (RuntimeException exp)
        {
            PptHelper.ignore(exp);
            com.belvovio.signature.internal.core.api.slides.ms.System.DateTime2.fromTicks(0L).copyTo(timestamp);
        }
    }

    @Override
    public void write(com.belvovio.signature.internal.io4.BinaryWriter writer)
    {
        long v = timestamp.toBinary();
        // The unsigned shift isolates the high 32 bits: a toBinary value of 0x0000000100000002
        // writes 1 and then 2.
        writer.writeInt32((int) (v >>> 32));
        writer.writeInt32((int) v);
    }

    @Override
    public int getSize()
    {
        return 8;
    }
}
