/*
 * Reads and writes the payload of a draw-string record: brush id, format id, string length, float
 * layout rectangle, and the string data. Reading measures how many bytes those fields consumed and
 * skips the rest of the record's data, so the stream ends on the record's last byte. Writing emits
 * the same fields, then pads to a 4-byte boundary.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusDrawString;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.internal.context.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.context.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.emfplus.codec.RectFCodec;
import com.belvovio.signature.internal.wmf.io.DataArrayCodec;

/**
 * Draw String (EmfPlusDrawString) Record Codec
 *
 */
public class DrawStringHandler extends EmfPlusRecordCodec {
    @Override
    public boolean readRecord(EmfPlusRecord[] record, BinaryReader reader, EmfReadContext context) {
        EmfPlusDrawString rec = new EmfPlusDrawString(record[0]);
        // The start position is saved so the bytes consumed by the fields below can be measured
        // against the record's data size.
        long startPos = reader.getStream().getPosition();
        rec.setBrushId(reader.readInt());
        rec.setFormatId(reader.readInt());
        rec.setLength(reader.readInt());
        rec.setLayoutRect(RectFCodec.readRectF(reader));
        // The length read just above sizes the string data read, so it must be set before this
        // call.
        rec.setStringData(DataArrayCodec.readData(rec.getLength(), reader));
        // Skip whatever is left of the record's data after the string
        int bytesToSkip = rec.getDataSize() - (int) (reader.getStream().getPosition() - startPos);
        // For example, with a data size of 44 and 42 bytes consumed, bytesToSkip is 2. The second
        // argument, 1, is the seek origin passed to the stream.
        reader.getStream().seek(bytesToSkip, 1);

        record[0] = rec;

        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfPlusDrawString rec = TypeHelper.cast(record, EmfPlusDrawString.class);
        writer.writeInt(rec.getBrushId());
        writer.writeInt(rec.getFormatId());
        writer.writeInt(rec.getLength());
        RectFCodec.writeRectF(rec.getLayoutRect(), writer);
        DataArrayCodec.writeData(rec.getStringData(), writer);
        // Padding to a 4-byte boundary after the string produces trailing bytes of the kind the
        // reader skips.
        DataArrayCodec.alignTo(writer, 4);
    }
}
