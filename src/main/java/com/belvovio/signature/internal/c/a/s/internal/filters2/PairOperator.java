/*
 * Reads two floats, dx then dy, into a ScaleRecord that replaces the generic record in slot 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.ScaleRecord;

public class PairOperator extends RecordHandler
{
    @Override
    public boolean readRecordBody(RecordBase3[] emrRecord, Stream s)
    {
        ScaleRecord record = new ScaleRecord(emrRecord[0]);
        BinaryReader reader = new BinaryReader(s);
        record.setDx(reader.readSingle());
        record.setDy(reader.readSingle());
        emrRecord[0] = record;
        return true;
    }
}
