/*
 * Reads one unsigned 32-bit stack index into a StackIndexRecord2 that replaces the generic record
 * in slot 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.StackIndexRecord2;

public class SingleValueOperator extends RecordHandler
{
    @Override
    public boolean readRecordBody(RecordBase3[] emrRecord, Stream s)
    {
        StackIndexRecord2 record = new StackIndexRecord2(emrRecord[0]);
        BinaryReader reader = new BinaryReader(s);
        record.setStackIndex(reader.readUInt32());
        emrRecord[0] = record;
        return true;
    }
}
