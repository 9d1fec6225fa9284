/*
 * Reads and writes a fixed-layout record made of bounds, a run of integer fields and an embedded
 * DIB clip. matchAll reads the fields in stream order. Four of them are offset and size values
 * that only locate the DIB; they are passed to DibRecord together with the record start and size
 * and are not stored on the record. process writes the same fields in the same order, but first
 * recomputes those four values from the writer position, then appends the DIB data. The two
 * methods must keep their field order mirrored.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.binary.records.DibRecord;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ImageBoundsExtRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class BoundsExtRecordCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] records, DataReader reader, EmfRenderContext context) {
        // start of the record, before its 8-byte header
        long recordStart = reader.getBaseStream().getPosition() - 8L;
        ImageBoundsExtRecord record = new ImageBoundsExtRecord(records[0]);
        record.copyBoundsTo(RectangleIO.readRectangle(reader));
        record.setSourceX(reader.readInt());
        record.setSourceY(reader.readInt());
        record.setSourceWidth(reader.readInt());
        record.setSourceHeight(reader.readInt());
        record.setRotation(reader.readInt());
        record.setTargetX(reader.readInt());
        // These four locals only feed the DibRecord below. They are dropped afterwards, so process
        // has to rebuild them.
        int headerOffset = reader.readInt();
        int headerSize = reader.readInt();
        int bitsOffset = reader.readInt();
        int bitsSize = reader.readInt();
        record.setTargetY(reader.readInt());
        record.setTargetWidth(reader.readInt());
        record.setPivotX(reader.readInt());
        record.setPivotY(reader.readInt());
        // The clip is read last, after every fixed field. DibRecord gets the record start, the
        // record size from the header, the four values above and getTargetY as its final argument.
        record.setClip((new DibRecord(recordStart, record.getSize(), headerOffset, headerSize, bitsOffset, bitsSize, record.getTargetY())).readRecord(reader));
        records[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord baseRecord, BinaryWriter writer, EmfCounter counter) {
        ImageBoundsExtRecord record = TypeUtils.cast(baseRecord, ImageBoundsExtRecord.class);
        RectangleIO.writeRectangle(writer, record.getBounds());
        writer.writeInt(record.getSourceX());
        writer.writeInt(record.getSourceY());
        writer.writeInt(record.getSourceWidth());
        writer.writeInt(record.getSourceHeight());
        writer.writeInt(record.getRotation());
        writer.writeInt(record.getTargetX());
        int headerOffset = 0;
        int headerSize = 0;
        int bitsOffset = 0;
        int bitsSize = 0;
        // 8-byte record header plus the 32 bytes of fields written below
        int dibStart = 8 + (int) writer.getBaseStream().getPosition() + 32;
        // The one-element arrays act as out parameters that computeLayout fills.
        int[] headerOffsetOut = new int[]{0};
        int[] headerSizeOut = new int[]{0};
        int[] bitsOffsetOut = new int[]{0};
        int[] bitsSizeOut = new int[]{0};
        DibRecord.computeLayout(dibStart, record.getClip(), headerOffsetOut, headerSizeOut, bitsOffsetOut, bitsSizeOut);
        headerOffset = headerOffsetOut[0];
        headerSize = headerSizeOut[0];
        bitsOffset = bitsOffsetOut[0];
        bitsSize = bitsSizeOut[0];
        writer.writeInt(headerOffset);
        writer.writeInt(headerSize);
        writer.writeInt(bitsOffset);
        writer.writeInt(bitsSize);
        writer.writeInt(record.getTargetY());
        writer.writeInt(record.getTargetWidth());
        writer.writeInt(record.getPivotX());
        writer.writeInt(record.getPivotY());
        // The DIB is written at the offsets already declared above. headerOffset and bitsOffset
        // must be the same values written into the fields.
        DibRecord.writeRecord(writer, record.getClip(), headerOffset, bitsOffset);
    }
}
