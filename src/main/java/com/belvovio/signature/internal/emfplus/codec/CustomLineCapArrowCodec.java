/*
 * Reads and writes adjustable-arrow line cap data as a fixed sequence. It has three floats (width,
 * height, middle inset), then four 32-bit integers (fill flag, start cap, end cap, join), then two
 * floats (miter limit, width scale), then the fill and line hot spots via PointFCodec. read and
 * write use the same field order, so a record written here reads back field for field.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.embedded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusCustomLineCapArrowData;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryReader;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryWriter;

public final class CustomLineCapArrowCodec {
    public static EmfPlusCustomLineCapArrowData read(BinaryReader reader) {
        EmfPlusCustomLineCapArrowData result = new EmfPlusCustomLineCapArrowData();
        result.setWidth(reader.readSingle());
        result.setHeight(reader.readSingle());
        result.setMiddleInset(reader.readSingle());
        // Any positive value counts as filled, while zero or a negative value such as -1 reads as
        // false. write emits the flag back as 1 or 0.
        result.setFillState(reader.readInt32() > 0);
        result.setLineStartCap(reader.readInt32());
        result.setLineEndCap(reader.readInt32());
        result.setLineJoin(reader.readInt32());
        result.setLineMiterLimit(reader.readSingle());
        result.setWidthScale(reader.readSingle());
        result.setFillHotSpot(PointFCodec.readPoint(reader));
        result.setLineHotSpot(PointFCodec.readPoint(reader));
        return result;
    }

    public static void write(EmfPlusCustomLineCapArrowData value, BinaryWriter writer) {
        writer.writeSingle(value.getWidth());
        writer.writeSingle(value.getHeight());
        writer.writeSingle(value.getMiddleInset());
        writer.writeInt32(value.getFillState() ? 1 : 0);
        writer.writeInt32(value.getLineStartCap());
        writer.writeInt32(value.getLineEndCap());
        writer.writeInt32(value.getLineJoin());
        writer.writeSingle(value.getLineMiterLimit());
        writer.writeSingle(value.getWidthScale());
        PointFCodec.writePoint(value.getFillHotSpot(), writer);
        PointFCodec.writePoint(value.getLineHotSpot(), writer);
    }

    // Prevents instantiating this class
    private CustomLineCapArrowCodec() {
    }
}
