/*
 * Parses a point-list record: a signed 32-bit count, then that many points in an encoding picked
 * by flag bits 11 and 14. A negative count or one above the record's data size throws
 * ArgumentException before any point is read.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.PointArrayRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class PointArrayOperator extends RecordHandler
{
    @Override
    public boolean readRecordBody(RecordBase3[] emrRecord, Stream s)
    {
        PointArrayRecord record = new PointArrayRecord(emrRecord[0]);
        BinaryReader reader = new BinaryReader(s);
        record.setCount(reader.readInt32());
        if (record.getCount() < 0 || record.getCount() > record.getDataSize())
        {
            throw new ArgumentException("Invalid point count");
        }
        // Bit 11 takes precedence over bit 14; with neither set, relative points are read.
        if (record.hasFlagBit11())
        {
            record.setPointData(RecordArrayReader.readCompressedPoints(record.getCount(), reader));
        }
        else if (record.hasFlagBit14())
        {
            record.setPointData(RecordArrayReader.readIntegerPoints(record.getCount(), reader));
        }
        else
        {
            record.setPointData(RecordArrayReader.readRelativePoints(record.getCount(), reader));
        }
        emrRecord[0] = record;
        return true;
    }
}
