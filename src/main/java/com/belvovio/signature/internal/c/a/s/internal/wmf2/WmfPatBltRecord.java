/*
 * Reads a record into a LongShortRecord that wraps destination[0]. It reads a 32-bit operation
 * value checked by FlagsConverter.tryParse, then four 16-bit fields stored in order as first
 * through fourth. When the check fails, it writes a debug line and returns false after consuming
 * only four bytes, leaving destination[0] unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.LongShortRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmfenums.FlagsConverter;

public class WmfPatBltRecord extends RecordReader
{
    @Override
    public boolean readRecord(RecordBase[] destination, Stream2 reader)
    {
        long flags;
        // This one-element array serves as an out parameter. tryParse writes the converted value
        // into it, and that converted value, not the raw one, is stored as the id.
        long[] flags_ref = new long[1];

        LongShortRecord result = new LongShortRecord(destination[0]);
        BinaryReader br = new BinaryReader(reader);
        flags = br.readUInt32();

        if (FlagsConverter.tryParse(flags_ref, flags))
        {
            flags = flags_ref[0];
            result.setId(flags);
            result.setFirst(br.readInt16());
            result.setSecond(br.readInt16());
            result.setThird(br.readInt16());
            result.setFourth(br.readInt16());
            
        }
        else
        {
            flags = flags_ref[0];
            Debug2.writeLine("Invalid RasterOperation value for WmfPatBlt");
            return false;
        }

        destination[0] = result;
        return true;
    }
}
