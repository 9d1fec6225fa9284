/*
 * Reads one signed 32-bit object id into a typed object-id record built from the generic header.
 * The record is returned through slot zero of the caller's array, and four body bytes are
 * consumed.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.ObjectIdRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class OffsetReadFilter extends  RecordHandler
{
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        ObjectIdRecord objArr = new ObjectIdRecord(record[0]);
        BinaryReader br = new BinaryReader(s);
        objArr.setObjectId(br.readInt32());
        record[0] = objArr;
        return true;
    }

}
