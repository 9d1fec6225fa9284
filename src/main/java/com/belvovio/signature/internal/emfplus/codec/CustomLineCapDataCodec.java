/*
 * Reads and writes the type-0 custom line cap body in a fixed order. The order is flags, base cap,
 * base inset, stroke start and end caps, join, miter limit, width scale, fill and stroke hot
 * spots, then optional data. The flags value written first is handed to
 * CustomLineCapOptionalCodec, which uses it to decide which optional paths follow.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.embedded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusCustomLineCapData;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryReader;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryWriter;

public final class CustomLineCapDataCodec {
    public static EmfPlusCustomLineCapData read(BinaryReader reader) {
        EmfPlusCustomLineCapData result = new EmfPlusCustomLineCapData();
        result.setCustomLineCapDataFlags(reader.readInt32());
        result.setBaseCap(reader.readInt32());
        result.setBaseInset(reader.readSingle());
        result.setStrokeStartCap(reader.readInt32());
        result.setStrokeEndCap(reader.readInt32());
        result.setStrokeJoin(reader.readInt32());
        result.setStrokeMiterLimit(reader.readSingle());
        result.setWidthScale(reader.readSingle());
        result.setFillHotSpot(PointFCodec.readPoint(reader));
        result.setStrokeHotSpot(PointFCodec.readPoint(reader));
        // This has to come last because which optional parts are present depends on the flags read
        // at the start. For example, flags 1 means only a fill path follows.
        result.setOptionalData(CustomLineCapOptionalCodec.read(result.getCustomLineCapDataFlags(), reader));
        return result;
    }

    public static void write(EmfPlusCustomLineCapData value, BinaryWriter writer) {
        writer.writeInt32(value.getCustomLineCapDataFlags());
        writer.writeInt32(value.getBaseCap());
        writer.writeSingle(value.getBaseInset());
        writer.writeInt32(value.getStrokeStartCap());
        writer.writeInt32(value.getStrokeEndCap());
        writer.writeInt32(value.getStrokeJoin());
        writer.writeSingle(value.getStrokeMiterLimit());
        writer.writeSingle(value.getWidthScale());
        PointFCodec.writePoint(value.getFillHotSpot(), writer);
        PointFCodec.writePoint(value.getStrokeHotSpot(), writer);
        // The same flags value that was written first drives the optional section, so a reader
        // sees exactly the parts the flags announce. Each part whose bit is set must be present in
        // the optional data.
        CustomLineCapOptionalCodec.write(value.getOptionalData(), value.getCustomLineCapDataFlags(), writer);
    }

    // Prevents instantiating this class
    private CustomLineCapDataCodec() {
    }
}
