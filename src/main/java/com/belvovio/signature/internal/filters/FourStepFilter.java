/*
 * Wraps refChain[0] in a MultiFieldRecord and fills it from the stream in a fixed order. It reads
 * a float scale, two 32-bit integers for start and end, a 32-bit count stored as step, then that
 * many sizes or points. The reads must stay in this order because each one consumes bytes at the
 * stream's current position.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.PointReader2;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.SizeReader2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.graphics.formats.metafile.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.MultiFieldRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class FourStepFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        MultiFieldRecord record = new MultiFieldRecord(refChain[0]);

        BinaryReader reader = new BinaryReader(stream);
        record.setScale(reader.readSingle());
        record.setStart(reader.readInt32());
        record.setEnd(reader.readInt32());
        // step is the element count for the array read below, and checkCount throws on negative or
        // longer-than-stream values before it is stored.
        record.setStep(checkCount(reader.readInt32(), stream));
        // Flag 14 picks sizes; otherwise the same count of points is read.
        if (record.isFlag14()) {
            record.setExtra(DotNetArray.wrap((Object) SizeReader2.readSizes(record.getStep(), reader)));
        } else {
            record.setExtra(DotNetArray.wrap((Object) PointReader2.readPoints(record.getStep(), reader)));
        }
        refChain[0] = record;

        return true;
    }

    /**
     * For example, a count of 3 passes on a 100-byte stream, and -1 or 101 throws
     * IllegalStateException.
     */
    private static int checkCount(int count, AsyncStream stream) {
        if (count < 0 || count > stream.getLength()) {
            throw new IllegalStateException("Invalid element count: " + count);
        }
        return count;
    }

}
