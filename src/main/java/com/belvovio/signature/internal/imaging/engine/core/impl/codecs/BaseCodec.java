package com.belvovio.signature.internal.imaging.engine.core.impl.codecs;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.imaging.engine.core.impl.io.StreamReader;
import com.belvovio.signature.internal.c.a.a.g.objects.SizedDataObject;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class BaseCodec {

    /**
     * Reads the content of dynamic size arrays
     *
     * @param reader The stream
     * @param instance The record header
     * @return The array payload
     */
    public SizedDataObject read(StreamReader reader, OffsetHeader instance) {
        SizedDataObject value = new SizedDataObject();
        value.setSize(reader.readUnsignedShort());
        value.setData(reader.readBytes(value.getSize()));
        return value;
    }

    public void write(SizedDataObject data, BinaryRecordWriter writer) {
        byte[] bytes = data.getData();

        writer.writeUInt16(bytes.length);
        writer.writeBytes(bytes);
    }
}
