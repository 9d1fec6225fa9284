/*
 * Reads a single unsigned 32-bit pen id into a typed pen-id record built from the generic header.
 * That record goes into slot zero, and four bytes of the body are consumed.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.PenIdRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class LengthPrefixFilter extends  RecordHandler{
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        PenIdRecord penBasedRecord = new PenIdRecord(record[0]);
        BinaryReader br = new BinaryReader(s);
        penBasedRecord.setPenId(br.readUInt32());
        record[0] = penBasedRecord;
        return true;
    }
}
