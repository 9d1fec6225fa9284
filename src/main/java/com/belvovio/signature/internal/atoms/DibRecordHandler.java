/*
 * Translates a record into a ShapeStyleRecord3: a rectangle, six ints, four layout values, depth
 * and flags, followed by data that DibRecord parses into the fill color. Reading takes the layout
 * values from the stream. Writing recomputes them with DibRecord.computeLayout from the current
 * writer position, so the written offsets follow where the record now sits rather than the values
 * that were read.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.binary.records.DibRecord;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ShapeStyleRecord3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class DibRecordHandler extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] targets, DataReader reader, EmfRenderContext session) {
        // The start is taken eight bytes before the current position and passed to DibRecord,
        // together with the offsets and total size read below, for readRecord to use.
        long start = reader.getStream().getPosition() - 8L;
        ShapeStyleRecord3 target = new ShapeStyleRecord3(targets[0]);
        target.setTransform(RectangleIO.readRect(reader));
        target.setLeft(reader.readInt());
        target.setTop(reader.readInt());
        target.setRight(reader.readInt());
        target.setBottom(reader.readInt());
        target.setWidth(reader.readInt());
        target.setHeight(reader.readInt());
        int paletteOffset = reader.readInt();
        int dataOffset = reader.readInt();
        int bitsOffset = reader.readInt();
        int totalSize = reader.readInt();
        target.setDepth(reader.readInt());
        target.setFlags(reader.readInt());
        // Depth is set just above because DibRecord takes target.getDepth(), so these two steps
        // must stay in this order.
        DibRecord dibRecord = new DibRecord(start, target.getSize(), paletteOffset, dataOffset, bitsOffset, totalSize, target.getDepth());
        target.setFillColor(dibRecord.readRecord(reader));
        targets[0] = target;
        return true;
    }

    @Override
    public void process(BaseRecord source, BinaryWriter writer, EmfCounter session) {
        ShapeStyleRecord3 src = TypeUtils.cast(source, ShapeStyleRecord3.class);
        RectangleIO.writeRect(writer, src.getTransform());
        writer.writeInt(src.getLeft());
        writer.writeInt(src.getTop());
        writer.writeInt(src.getRight());
        writer.writeInt(src.getBottom());
        writer.writeInt(src.getWidth());
        writer.writeInt(src.getHeight());
        // 8 mirrors the eight bytes subtracted in matchAll, and 24 covers the six ints still to
        // come (four layout values, depth and flags); e.g. at writer position 40 the base is 8 +
        // 40 + 24 = 72.
        int baseOffset = 8 + (int) writer.getBaseStream().getPosition() + 24;
        // Single-element arrays serve as out parameters that computeLayout fills in.
        int[] paletteOffsetOut = {0};
        int[] dataOffsetOut = {0};
        int[] bitsOffsetOut = {0};
        int[] totalSizeOut = {0};
        DibRecord.computeLayout(baseOffset, src.getFillColor(), paletteOffsetOut, dataOffsetOut, bitsOffsetOut, totalSizeOut);
        int paletteOffset = paletteOffsetOut[0];
        int dataOffsetAbsolute = dataOffsetOut[0];
        int bitsOffset = bitsOffsetOut[0];
        int totalSize = totalSizeOut[0];
        writer.writeInt(paletteOffset);
        writer.writeInt(dataOffsetAbsolute);
        writer.writeInt(bitsOffset);
        writer.writeInt(totalSize);
        writer.writeInt(src.getDepth());
        writer.writeInt(src.getFlags());
        // The palette and bits offsets passed here are the same ones written into the header
        // above, so the header and the data agree.
        DibRecord.writeRecord(writer, src.getFillColor(), paletteOffset, bitsOffset);
    }
}
