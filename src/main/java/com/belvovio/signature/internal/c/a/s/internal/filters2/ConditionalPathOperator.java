/*
 * Parses a point-list record: an unsigned 32-bit count, then that many points in one of three
 * encodings chosen by the record's flag bits. The count must lie between zero and the record's
 * data size before any points are read.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.LongPointRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class ConditionalPathOperator extends RecordHandler
{
    @Override
    public boolean readRecordBody(RecordBase3[] emrRecord, Stream s)
    {
        LongPointRecord record = new LongPointRecord(emrRecord[0]);
        BinaryReader reader = new BinaryReader(s);
        record.setCount(reader.readUInt32());
        // Caps the count by the record's data size before it is used to read point data.
        if (record.getCount() < 0 || record.getCount() > record.getDataSize())
        {
            throw new ArgumentException("Invalid point count");
        }

        // Bit 11 is tested first, so when both bits are set the relative encoding wins; with
        // neither set the points are read as floats.
        if (record.hasFlagBit11())
        {
            record.setPointData(RecordArrayReader.readRelativePoints(record.getCount(), reader));
        }
        else if (record.hasFlagBit14())
        {
            record.setPointData(RecordArrayReader.readCompressedPoints(record.getCount(), reader));
        }
        else
        {
            record.setPointData(RecordArrayReader.readFloatPoints(record.getCount(), reader));
        }

        emrRecord[0] = record;
        return true;
    }
}
