/*
 * Reads and writes a FillRecord in a fixed order: flags, format, offset, point, counted values,
 * one effect, then optional extra data. The flags read first steer the rest: bit 1 picks the
 * effect type, and ExtraDataCodec's mask decides whether extra data follows.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Effect;
import com.belvovio.signature.internal.c.a.a.g.records4.FillRecord;
import com.belvovio.signature.internal.c.a.a.g.records4.Gradient;
import com.belvovio.signature.internal.c.a.a.g.records4.Shadow;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class ObjectRecordCodec {
    public static FillRecord readObjectRecord(DataReader dataReader) {
        FillRecord FillRecord = new FillRecord();
        FillRecord.setFlags(dataReader.readInt());
        FillRecord.setFormat(dataReader.readInt());
        FillRecord.setOffset(IntArrays.readInt(dataReader));
        FillRecord.setPoint(PointCodec2.readPoint(dataReader));
        FillRecord.setValues(IntArrays.readIntArray(dataReader.readInt(), dataReader));
        // Exactly one effect is always present: a Shadow when bit 1 is set, otherwise a Gradient.
        // The writer casts to the matching type under the same test.
        Effect Effect = (FillRecord.getFlags() & 1) == 1 ? ShadowCodec.readShadow(dataReader) : GradientCodec.readGradient(dataReader);
        FillRecord.setEffect(Effect);
        // Bit 1 lies outside the 222 mask that ExtraDataCodec tests, so it never brings in extra
        // data by itself.
        if (ExtraDataCodec.hasOptionalData(FillRecord.getFlags())) {
            FillRecord.setExtraData(ExtraDataCodec.readExtraData(FillRecord.getFlags(), dataReader));
        }
        return FillRecord;
    }

    public static void writeObjectRecord(FillRecord FillRecord, BinaryWriter binaryWriter, EmfCounter emfCounter) {
        binaryWriter.writeInt(FillRecord.getFlags());
        binaryWriter.writeInt(FillRecord.getFormat());
        IntArrays.writeInt(FillRecord.getOffset(), binaryWriter);
        PointCodec2.writePoint(FillRecord.getPoint(), binaryWriter);
        binaryWriter.writeInt(FillRecord.getValues().length);
        IntArrays.writeIntArray(FillRecord.getValues(), binaryWriter);
        if ((FillRecord.getFlags() & 1) == 1) {
            ShadowCodec.writeShadow(TypeUtils.cast(FillRecord.getEffect(), Shadow.class), binaryWriter);
        } else {
            GradientCodec.writeGradient(TypeUtils.cast(FillRecord.getEffect(), Gradient.class), binaryWriter);
        }
        if (ExtraDataCodec.hasOptionalData(FillRecord.getFlags())) {
            ExtraDataCodec.writeExtraData(FillRecord.getExtraData(), FillRecord.getFlags(), binaryWriter);
        }
    }
}
