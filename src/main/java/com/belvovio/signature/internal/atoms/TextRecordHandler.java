/*
 * Reads and writes a record of four ints (kind, tag, key length, value length) followed by the key
 * and value bytes, stored in one array on a ChunkRecord. process writes the four ints from the
 * record and then the array. Anyone who edits the record must keep the lengths and the array
 * consistent.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ChunkRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class TextRecordHandler extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] records, DataReader reader, EmfRenderContext renderContext) {
        ChunkRecord text = new ChunkRecord(records[0]);
        text.setKind(reader.readInt());
        text.setTag(reader.readInt());
        text.setKeyLength(reader.readInt());
        text.setValueLength(reader.readInt());
        // Example: a key length of 3 and a value length of 5 read a single 8-byte block; a total
        // of zero or less reads nothing.
        int size = text.getKeyLength() + text.getValueLength();
        if (size > 0)
            text.setRawBytes(reader.readBytes(size));
        records[0] = text;
        return true;
    }


    @Override
    public void process(BaseRecord data, BinaryWriter writer, EmfCounter counter) {
        ChunkRecord record = TypeUtils.cast(data, ChunkRecord.class);
        writer.writeInt(record.getKind());
        writer.writeInt(record.getTag());
        writer.writeInt(record.getKeyLength());
        writer.writeInt(record.getValueLength());
        // A null or empty array writes only the four ints.
        if ((record.getRawBytes() != null) && (record.getRawBytes().length > 0))
            writer.writeBytes(record.getRawBytes(), 0, record.getRawBytes().length);
    }
}
