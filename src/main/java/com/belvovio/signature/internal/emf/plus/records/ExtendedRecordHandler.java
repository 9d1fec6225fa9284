/*
 * Builds an ExtendedRecord from the record in slot zero by reading a fixed-order layout from the
 * data: four byte fields, three 16-bit offsets, two more byte fields, then a bounds block. An
 * object record is read as the fill only when the record reports itself active. The finished
 * record replaces the one in the slot.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.metafile.emfplus.reader.BoundsReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.ObjectRecordReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ExtendedRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ExtendedRecordHandler extends RecordHandler {

    @Override
    public boolean handle(Record[] resultRecord, ColorSpace2 data) {
        ExtendedRecord record = new ExtendedRecord(resultRecord[0]);
        DataReader reader = new DataReader(data);

        // Each byte is boxed and widened to an int through TypeUtils.castToInt32, and every such
        // call passes the same second argument.
        record.setMode(TypeUtils.castToInt32(Byte.valueOf(reader.readByte()), 6));
        record.setLevel(TypeUtils.castToInt32(Byte.valueOf(reader.readByte()), 6));
        record.setDepth(TypeUtils.castToInt32(Byte.valueOf(reader.readByte()), 6));
        record.setScale(TypeUtils.castToInt32(Byte.valueOf(reader.readByte()), 6));

        record.setOffsetX(reader.readInt16());
        record.setOffsetY(reader.readInt16());
        record.setOffsetZ(reader.readInt16());
        record.setAlpha(TypeUtils.castToInt32(Byte.valueOf(reader.readByte()), 6));
        record.setBeta(TypeUtils.castToInt32(Byte.valueOf(reader.readByte()), 6));

        record.setBorder(BoundsReader.readBounds(reader));

        // For an inactive record, reading stops after the bounds and no fill is set here.
        if (record.isActive())
        {
            record.setFill(ObjectRecordReader.readObjectRecord(reader));
        }
        resultRecord[0] = record;
        return true;
    }
}
