/*
 * Both read and write do nothing here. No bytes are consumed or written, the object is left as it
 * is, and no type check is made, so any object is accepted.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.records6.MetaObject;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class NoOpObjectHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject metaObject, StreamReader2 reader, OffsetHeader header) {
    }

    @Override
    public void writeRecord(MetaObject metaObject, BinaryRecordWriter writer) {
    }
}
