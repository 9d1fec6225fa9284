/*
 * Defines the two-way contract that every record-body serializer here implements: readRecord fills
 * a given WmfObject from a stream reader, and writeRecord emits that object's fields to a writer.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.wmf.objects.WmfObject;

public abstract class RecordSerializer {
    public abstract void readRecord(WmfObject obj, StreamReader2 br, OffsetHeader header);

    public abstract void writeRecord(WmfObject obj, BinaryRecordWriter br);
}
