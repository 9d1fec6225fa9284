/*
 * Reads and writes a TrailerRecord whose payload is a container handled by ContainerCodec.
 * matchAll reads a rectangle, an int and then the container. process first serializes the
 * container into a memory buffer so that its byte length is known, and stores that length on the
 * record. It then writes the rectangle, an int field and the buffered bytes.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.ContainerCodec;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.TrailerRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class CompressedStreamCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] arr, DataReader reader, EmfRenderContext renderContext) {
        TrailerRecord record = new TrailerRecord(arr[0]);
        record.copyInto(RectangleIO.readRectangle(reader));
        record.setCode2(reader.readInt());
        record.setEntry(ContainerCodec.readContainer(reader, record.getCode3()));
        arr[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord genericRecord, BinaryWriter writer, EmfCounter resultCode) {
        TrailerRecord record = TypeUtils.cast(genericRecord, TrailerRecord.class);
        byte[] data;
        // The container goes to a separate in-memory stream first, because its byte length must be
        // known before the header fields are written.
        MemoryStream2 compressedStream = new MemoryStream2();
        try {
            BinaryWriter compressedWriter = new BinaryWriter(compressedStream);
            try {
                ContainerCodec.writeContainer(compressedWriter, record.getEntry());
                compressedWriter.flush();
                data = compressedStream.toArray();
            } finally {
                compressedWriter.dispose();
            }
        } finally {
            compressedStream.dispose();
        }
        record.setCode2(data.length);
        RectangleIO.writeRectangle(writer, record.getBuffer());
        writer.writeInt(record.getCode3());
        writer.writeBytes(data, 0, data.length);
    }
}
