/*
 * Reads and writes a record with the same field layout as BoundsRecordCodec, but uses
 * ShapeStyleRecord2 as the typed record. matchAll reads bounds, integers, a transform and a color
 * reference, then four DIB offset and size values, then two more integers. It then loads the DIB
 * clip through DibRecord. process writes the same sequence, computing the DIB offsets from the
 * writer position before writing them, and ends with the DIB bytes.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.binary.records.ColorIo;
import com.belvovio.signature.internal.binary.records.DibRecord;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ShapeStyleRecord2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.TransformCodec;

public class ShapeRecordCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] records, DataReader reader, EmfRenderContext context) {
        // start of the record, before its 8-byte header
        long recordStart = reader.getBaseStream().getPosition() - 8L;
        ShapeStyleRecord2 record = new ShapeStyleRecord2(records[0]);
        record.copyBoundsTo(RectangleIO.readRectangle(reader));
        record.setSourceX(reader.readInt());
        record.setSourceY(reader.readInt());
        record.setSourceWidth(reader.readInt());
        record.setSourceHeight(reader.readInt());
        record.setRotation(reader.readInt());
        record.setTargetX(reader.readInt());
        record.setTargetY(reader.readInt());
        record.setStyle(TransformCodec.readTransform(reader));
        record.setPivotX(ColorIo.readColorRef(reader));
        record.setPivotY(reader.readInt());
        int headerOffset = reader.readInt();
        int headerSize = reader.readInt();
        int bitsOffset = reader.readInt();
        int bitsSize = reader.readInt();
        record.setTargetWidth(reader.readInt());
        record.setTargetHeight(reader.readInt());
        // The clip comes after every fixed field. getPivotY is passed as the final DibRecord
        // argument.
        record.setClip((new DibRecord(recordStart, record.getSize(), headerOffset, headerSize, bitsOffset, bitsSize, record.getPivotY())).readRecord(reader));
        records[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord baseRecord, BinaryWriter writer, EmfCounter counter) {
        ShapeStyleRecord2 record = TypeUtils.cast(baseRecord, ShapeStyleRecord2.class);
        RectangleIO.writeRectangle(writer, record.getBounds());
        writer.writeInt(record.getSourceX());
        writer.writeInt(record.getSourceY());
        writer.writeInt(record.getSourceWidth());
        writer.writeInt(record.getSourceHeight());
        writer.writeInt(record.getRotation());
        writer.writeInt(record.getTargetX());
        writer.writeInt(record.getTargetY());
        TransformCodec.writeTransform(writer, record.getStyle());
        ColorIo.writeColorRef(writer, record.getPivotX());
        writer.writeInt(record.getPivotY());
        int headerOffset = 0;
        int headerSize = 0;
        int bitsOffset = 0;
        int bitsSize = 0;
        // 8-byte record header plus the 24 bytes of fields written below
        int dibStart = 8 + (int) writer.getBaseStream().getPosition() + 24;
        // One-element arrays let computeLayout return four values.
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
        writer.writeInt(record.getTargetWidth());
        writer.writeInt(record.getTargetHeight());
        // The DIB data is written at the offsets recorded in the fields above. headerOffset and
        // bitsOffset must be the values already written.
        DibRecord.writeRecord(writer, record.getClip(), headerOffset, bitsOffset);
    }
}
