/*
 * Reads and writes a BrushRecord's optional rectangle, vector and color, each gated by a bit of a
 * flags value. The same flags choose which vector codec is used, so reader and writer must be
 * given identical flags.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.BrushRecord;
import com.belvovio.signature.internal.c.a.a.g.records4.FloatVector;
import com.belvovio.signature.internal.c.a.a.g.records4.IntVector;
import com.belvovio.signature.internal.c.a.a.g.records4.Vector2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class ExtraDataCodec {
    /**
     * 222 is 2 + 4 + 8 + 16 + 64 + 128. Flags with only 16 or 128 set therefore pass this test,
     * yet readExtraData reads nothing for them and returns an empty record.
     */
    public static boolean hasOptionalData(int i) {
        return (i & 222) != 0;
    }

    public static BrushRecord readExtraData(int i, DataReader dataReader) {
        BrushRecord brushRecord = new BrushRecord();
        if ((i & 2) == 2) {
            brushRecord.setRect(RectCodec.readRect(dataReader));
        }
        // The vector is present only when bit 4 is set. Bit 8 then picks the dual-array form over
        // the array pair. When bit 4 is clear, the vector is set to null.
        Vector2 vector2 = null;
        if ((i & 4) != 0) {
            if ((i & 8) == 0) {
                vector2 = ArrayPairCodec.readArrayPair(dataReader);
            } else {
                vector2 = DualArrayCodec.readDualArrays(dataReader);
            }
        }
        brushRecord.setVector(vector2);
        if ((i & 64) == 64) {
            brushRecord.setColor(ColorIo.readColor(dataReader));
        }
        return brushRecord;
    }

    public static void writeExtraData(BrushRecord BrushRecord, int i, BinaryWriter binaryWriter) {
        if ((i & 2) == 2) {
            RectCodec.writeRect(BrushRecord.getRect(), binaryWriter);
        }
        if ((i & 4) != 0) {
            if ((i & 8) == 0) {
                ArrayPairCodec.writeArrayPair(TypeUtils.cast(BrushRecord.getVector(), IntVector.class), binaryWriter);
            } else {
                DualArrayCodec.writeDualArrays(TypeUtils.cast(BrushRecord.getVector(), FloatVector.class), binaryWriter);
            }
        }
        if ((i & 64) == 64) {
            ColorIo.writeColor(BrushRecord.getColor(), binaryWriter);
        }
    }
}
