/*
 * Reads two unsigned 32-bit values, X then Y, into a PointRecord that replaces the generic record
 * in slot 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.PointRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class MatrixSetOperator extends RecordHandler
{
    @Override
    public boolean readRecordBody(RecordBase3[] emrRecord, Stream s)
    {
        PointRecord point = new PointRecord(emrRecord[0]);
        BinaryReader reader = new BinaryReader(s);
        point.setX(reader.readUInt32());
        point.setY(reader.readUInt32());
        emrRecord[0] = point;
        return true;
    }
}
