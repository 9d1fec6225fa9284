/*
 * Wraps refChain[0] in a RangeRecord, reads two 32-bit integers into its index and length3 fields,
 * then reads an array of sizes or points sized by the record's getLength6 value and keeps it as
 * the record's extra data.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.PointReader2;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.SizeReader2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.graphics.formats.metafile.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.RangeRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class ConditionalRangeFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        RangeRecord record = new RangeRecord(refChain[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setIndex(reader.readInt32());
        record.setLength3(reader.readInt32());
        // The count comes from the record's getLength6 value and must pass checkCount before any
        // element is read.
        int count = checkCount(record.getLength6(), stream);
        // Flag 14 selects sizes; otherwise points are read.
        if (record.isFlag14()) {
            record.setExtra(DotNetArray.wrap((Object) SizeReader2.readSizes(count, reader)));
        } else {
            record.setExtra(DotNetArray.wrap((Object) PointReader2.readPoints(count, reader)));
        }
        refChain[0] = record;

        return true;
    }

    /**
     * A count below zero or above the stream length throws IllegalStateException, for example 7
     * against a 4-byte stream, while a count equal to the length passes.
     */
    private static int checkCount(int count, AsyncStream stream) {
        if (count < 0 || count > stream.getLength()) {
            throw new IllegalStateException("Invalid element count: " + count);
        }
        return count;
    }

}
