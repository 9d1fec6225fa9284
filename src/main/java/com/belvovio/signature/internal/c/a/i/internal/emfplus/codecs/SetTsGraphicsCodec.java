/*
 * Encodes the graphics state of a terminal-server graphics record as a fixed run of byte and
 * 16-bit fields, then a transform matrix, then a color palette only when the record's palette flag
 * is set. readRecords wraps records[0] in an EmfPlusSetTsGraphics, reads the fields in stream
 * order and stores the typed record back. applyDefaults writes them in the identical order from a
 * record cast to that type.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusSetTsGraphics;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.emfplus.codec.ColorArrayCodec;
import com.belvovio.signature.internal.emfplus.codec.MatrixCodec;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryWriter;

public class SetTsGraphicsCodec extends EmfPlusRecordCodec {

    @Override
    public boolean readRecords(EmfPlusRecord[] records, BinaryReader reader, EmfReadContext context) {
        EmfPlusSetTsGraphics record = new EmfPlusSetTsGraphics(records[0]);

        // Four single-byte settings, three 16-bit values and two more bytes come before the
        // matrix, twelve bytes in all, and the write side must keep exactly this sequence.
        record.setAntiAliasMode(reader.readByte());
        record.setTextRenderHint(reader.readByte());
        record.setCompositingMode(reader.readByte());
        record.setCompositingQuality(reader.readByte());
        record.setRenderOriginX(reader.readInt16());
        record.setRenderOriginY(reader.readInt16());
        record.setTextContrast(reader.readInt16());
        record.setFilterType(reader.readByte());
        record.setPixelOffset(reader.readByte());
        record.setWorldToDevice(MatrixCodec.readMatrix(reader));

        // The palette flag is taken from the record built out of records[0], not from these
        // payload bytes, so it settles before reading whether a palette follows the matrix.
        if (record.getHavePalette()) {
            record.setPalette(ColorArrayCodec.readColors(reader));
        }
        records[0] = record;
        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord baseRecord, BinaryWriter writer, EmfWriteContext ctx) {
        EmfPlusSetTsGraphics record = TypeHelper.cast(baseRecord, EmfPlusSetTsGraphics.class);

        writer.writeByte(record.getAntiAliasMode());
        writer.writeByte(record.getTextRenderHint());
        writer.writeByte(record.getCompositingMode());
        writer.writeByte(record.getCompositingQuality());
        writer.writeInt16(record.getRenderOriginX());
        writer.writeInt16(record.getRenderOriginY());
        writer.writeInt16(record.getTextContrast());
        writer.writeByte(record.getFilterType());
        writer.writeByte(record.getPixelOffset());
        MatrixCodec.writeMatrix(record.getWorldToDevice(), writer);

        // This checks the same flag as the read, so a palette held on a record whose flag is clear
        // is not written.
        if (record.getHavePalette()) {
            ColorArrayCodec.writeColors(record.getPalette(), writer);
        }

    }

}
