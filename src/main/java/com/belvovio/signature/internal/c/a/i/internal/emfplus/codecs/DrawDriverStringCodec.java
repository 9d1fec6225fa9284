/*
 * Encodes a driver-string record: brush id, option flags, a matrix-present field and a glyph count
 * as 32-bit values, then the glyph array, the glyph positions and an optional transform matrix.
 * readRecords wraps records[0] in an EmfPlusDrawDriverString, fills it in stream order and stores
 * it back. applyDefaults writes the same sequence from a record cast to that type.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusDrawDriverString;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.emfplus.codec.MatrixCodec;
import com.belvovio.signature.internal.emfplus.codec.PointFCodec;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.DataArrayCodec;

public class DrawDriverStringCodec extends EmfPlusRecordCodec {

    @Override
    public boolean readRecords(EmfPlusRecord[] records, BinaryReader reader, EmfReadContext context) {
        EmfPlusDrawDriverString record = new EmfPlusDrawDriverString(records[0]);
        record.setBrushId(reader.readInt32());
        record.setDriverStringOptionsFlags(reader.readInt32());
        record.setMatrixPresent(reader.readInt32());
        record.setGlyphCount(reader.readInt32());
        // The glyph count just read sizes the glyph array, so the count must come before the
        // glyphs in the stream.
        record.setGlyphs(DataArrayCodec.readArray(record.getGlyphCount(), reader));

        // With option flag 0x4 set only a single glyph position is stored.
        int numPoints = 1;
        // For example, a glyph count of 5 with flags 0x4 reads one position, while flags 0 reads
        // five.
        if ((record.getDriverStringOptionsFlags() & 0x00000004) != 0x00000004) {
            numPoints = record.getGlyphCount();
        }
        record.setGlyphPos(PointFCodec.readPoints(numPoints, reader));
        // Only the exact value 1 brings in a matrix; any other value, including 2, leaves the
        // transform unset.
        if (record.getMatrixPresent() == 1) {
            record.setTransformMatrix(MatrixCodec.readMatrix(reader));
        }
        records[0] = record;
        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord baseRecord, BinaryWriter writer, EmfWriteContext ctx) {
        EmfPlusDrawDriverString record = TypeHelper.cast(baseRecord, EmfPlusDrawDriverString.class);
        writer.writeInt32(record.getBrushId());
        writer.writeInt32(record.getDriverStringOptionsFlags());
        writer.writeInt32(record.getMatrixPresent());
        writer.writeInt32(record.getGlyphCount());
        DataArrayCodec.writeArray(record.getGlyphs(), writer);
        // No position count is written, so the array length must equal what readRecords will
        // derive from the flags and the glyph count.
        PointFCodec.writePoints(record.getGlyphPos(), writer);
        if (record.getMatrixPresent() == 1) {
            MatrixCodec.writeMatrix(record.getTransformMatrix(), writer);
        }

    }

}
