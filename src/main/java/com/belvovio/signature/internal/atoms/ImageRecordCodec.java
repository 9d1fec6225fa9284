/*
 * Converts an ExtendedStyleRecord made of a rectangle, seven ints, a transform, a color reference,
 * a flags int, four layout ints and one DibRecord block. Reading takes the layout ints from the
 * stream and hands them to DibRecord. Writing recomputes them with DibRecord.computeLayout from
 * the current stream position, writes them and then writes the block. This way the layout values
 * follow where the block actually lands.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.ColorIo;
import com.belvovio.signature.internal.binary.records.DibRecord;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.TransformCodec;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ExtendedStyleRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class ImageRecordCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] arr, DataReader reader, EmfRenderContext renderContext) {
        // The offset lies 8 bytes before the position at entry, mirroring the 8 that process adds
        // back when it computes its anchor.
        long offset = reader.getStream().getPosition() - 8;
        ExtendedStyleRecord record = new ExtendedStyleRecord(arr[0]);
        record.copyInto(RectangleIO.readRectangle(reader));
        record.setLeft(reader.readInt());
        record.setTop(reader.readInt());
        record.setRight(reader.readInt());
        record.setBottom(reader.readInt());
        record.setWidth(reader.readInt());
        record.setHeight(reader.readInt());
        record.setDepth(reader.readInt());
        record.setTransform(TransformCodec.readTransform(reader));
        record.setColorRef(ColorIo.readColorRef(reader));
        record.setFlags(reader.readInt());
        int aRgbSize = reader.readInt();
        int aReserved = reader.readInt();
        int nBodyKb = reader.readInt();
        int nBodySize = reader.readInt();
        // The flags int read above is passed as DibRecord's last argument.
        record.setBorder(new DibRecord(offset, record.getSize(), aRgbSize, aReserved, nBodyKb, nBodySize, record.getFlags()).readRecord(reader));
        arr[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord genericRecord, BinaryWriter writer, EmfCounter resultCode) {
        ExtendedStyleRecord record = TypeUtils.cast(genericRecord, ExtendedStyleRecord.class);
        RectangleIO.writeRectangle(writer, record.getBounds());
        writer.writeInt(record.getLeft());
        writer.writeInt(record.getTop());
        writer.writeInt(record.getRight());
        writer.writeInt(record.getBottom());
        writer.writeInt(record.getWidth());
        writer.writeInt(record.getHeight());
        writer.writeInt(record.getDepth());
        TransformCodec.writeTransform(writer, record.getTransform());
        ColorIo.writeColorRef(writer, record.getColorRef());
        writer.writeInt(record.getFlags());
        // Single-element arrays serve as out-parameters that computeLayout fills in.
        int[] aRgbSize = new int[]{0};
        int[] aReserved = new int[]{0};
        int[] nBodyKb = new int[]{0};
        int[] nBodySize = new int[]{0};
        // position after the record header and the four offset/size fields still to be written
        int anchor = 8 + (int) writer.getBaseStream().getPosition() + 16;
        // computeLayout receives the anchor; for example, with the writer's stream at 100 after
        // the flags int, the anchor is 8 + 100 + 16 = 124.
        DibRecord.computeLayout(anchor, record.getBorder(), aRgbSize, aReserved, nBodyKb, nBodySize);
        int aRgbSize_f = aRgbSize[0];
        int aReserved_f = aReserved[0];
        int nBodyKb_f = nBodyKb[0];
        int nBodySize_f = nBodySize[0];
        // The four computed values must be written before the block itself, since they fill the 16
        // bytes already counted into the anchor.
        writer.writeInt(aRgbSize_f);
        writer.writeInt(aReserved_f);
        writer.writeInt(nBodyKb_f);
        writer.writeInt(nBodySize_f);
        // Only the first and third computed values are passed on to writeRecord.
        DibRecord.writeRecord(writer, record.getBorder(), aRgbSize_f, nBodyKb_f);
    }
}
