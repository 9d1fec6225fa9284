/*
 * Decodes and encodes the payload of a draw-image record: an image-attributes id, a source unit, a
 * float source rectangle, then one destination rectangle. The record's compressed flag decides how
 * that destination rectangle is encoded. readRecord builds the typed record from the generic one
 * in record[0], fills it field by field from the reader, and puts it back in the same slot.
 * applyDefaults writes the same fields in the same order, so the reader accepts what the writer
 * produces.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusDrawImage;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.internal.context.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.context.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.emfplus.codec.RectFCodec;
import com.belvovio.signature.internal.emfplus.codec.RectShortCodec;

/**
 * Draw Image (EmfPlusDrawImage) Record Codec
 *
 */
public class DrawImageHandler extends EmfPlusRecordCodec {
    @Override
    public boolean readRecord(EmfPlusRecord[] record, BinaryReader reader, EmfReadContext context) {
        EmfPlusDrawImage rec = new EmfPlusDrawImage(record[0]);
        rec.setImageAttributesId(reader.readInt());
        rec.setSrcUnit(reader.readInt());
        rec.setSrcRect(RectFCodec.readRectF(reader));
        // Only the destination rectangle follows the compressed flag. The source rectangle above
        // is read as floats in every case.
        if (rec.getCompressed()) {
            rec.setRectData(RectShortCodec.readRectShort(reader));
        } else {
            rec.setRectData(RectFCodec.readRectF(reader));
        }
        // Replacing the array element is how the caller receives the typed record, and the true
        // result reports that the payload was read.
        record[0] = rec;

        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfPlusDrawImage rec = TypeHelper.cast(record, EmfPlusDrawImage.class);
        writer.writeInt(rec.getImageAttributesId());
        writer.writeInt(rec.getSrcUnit());
        RectFCodec.writeRectF(rec.getSrcRect(), writer);
        if (rec.getCompressed()) {
            RectShortCodec.writeRectShort(rec.getRectData(), writer);
        } else {
            RectFCodec.writeRectF(rec.getRectData(), writer);
        }
    }
}
