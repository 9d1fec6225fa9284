/*
 * readRecord and writeRecord have empty bodies. The serializer accepts any object without a type
 * check, reads nothing from the stream, writes nothing and leaves the object unchanged.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.records6.MetaObject;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class NoOpRecordHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject metaObject, StreamReader2 reader, OffsetHeader header) {
    }

    @Override
    public void writeRecord(MetaObject metaObject, BinaryRecordWriter writer) {
    }
}
