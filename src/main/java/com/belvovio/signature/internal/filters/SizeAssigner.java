/*
 * Wraps slot 0 in a Point2, fills X then Y from two single-precision values read from the stream,
 * and puts the result back in slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.records.Point2;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class SizeAssigner extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] records, AsyncStream stream) {
        Point2 obj = new Point2(records[0]);
        BinaryReader sr = new BinaryReader(stream);

        obj.setX(sr.readSingle());
        obj.setY(sr.readSingle());

        records[0] = obj;
        return true;
    }
}
