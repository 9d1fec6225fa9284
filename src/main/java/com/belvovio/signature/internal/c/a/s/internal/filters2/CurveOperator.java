/*
 * Parses a curve record: a float tension, a signed 32-bit point count, then the points in an
 * encoding picked by the record's flags. A count below zero or above the record's data size is
 * rejected before any point is read.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.CurveRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class CurveOperator extends RecordHandler
{
    @Override
    public boolean readRecordBody(RecordBase3[] emrRecord, Stream s)
    {
        CurveRecord record = new CurveRecord(emrRecord[0]);
        BinaryReader reader = new BinaryReader(s);
        record.setTension(reader.readSingle());
        record.setCount(reader.readInt32());
        // The same bound check as the other point readers keeps the count within the record's data
        // size.
        if (record.getCount() < 0 || record.getCount() > record.getDataSize())
        {
            throw new ArgumentException("Invalid point count");
        }
        // Flag 11 is checked before flag 14, so compressed points win when both are set; with
        // neither, relative points are read.
        if (record.isFlag11Set())
        {
            record.setPoints(RecordArrayReader.readCompressedPoints(record.getCount(), reader));
        }
        else if (record.isFlag14Set())
        {
            record.setPoints(RecordArrayReader.readIntegerPoints(record.getCount(), reader));
        }
        else
        {
            record.setPoints(RecordArrayReader.readRelativePoints(record.getCount(), reader));
        }

        emrRecord[0] = record;
        return true;
    }
}
