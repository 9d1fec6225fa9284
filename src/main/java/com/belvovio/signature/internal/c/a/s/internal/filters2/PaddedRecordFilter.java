/*
 * Reads one unsigned 32-bit stack index into a typed stack-index record and returns it through
 * slot zero of the caller's array. The stream is left four bytes further on.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.StackIndexRecord3;

public class PaddedRecordFilter extends  RecordHandler{
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        StackIndexRecord3 stackIndexRecord = new StackIndexRecord3(record[0]);
        BinaryReader br = new BinaryReader(s);
        stackIndexRecord.setStackIndex(br.readUInt32());
        record[0] = stackIndexRecord;
        return true;
    }

}
