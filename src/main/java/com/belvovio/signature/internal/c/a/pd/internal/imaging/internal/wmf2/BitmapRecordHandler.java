/*
 * Reads and writes a BitmapRecord body through the WmfRecordHandler read/write contract. read
 * always takes a signed 16-bit value, and takes a second, unsigned 16-bit value only when the size
 * passed in is above four. write emits one 16-bit value taken from getValue().
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.records.BitmapRecord;

public class BitmapRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair size) {
        // tryCast gives null instead of throwing when the record is not a BitmapRecord, so the
        // check below is what rejects a wrong record type. The message names both this handler's
        // type and the record's type.
        BitmapRecord bitmap = TypeHelper.tryCast(record, BitmapRecord.class);
        if (bitmap == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(record).getName()}));

        // The first value is read whatever the size is, so even a size of four or less reads this
        // value.
        bitmap.setShortValue(reader.readInt16());
        // records longer than four units carry an additional value
        if (size.getSize() > 4) {
            // Example: a size of 5 takes this branch and reads both values. A size of 4 leaves the
            // int value untouched, so the record keeps whatever it already held.
            bitmap.setIntValue(reader.readUInt16());
        }
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        BitmapRecord bitmap = TypeHelper.tryCast(record, BitmapRecord.class);
        if (bitmap == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(record).getName()}));

        // The cast to short keeps only the low 16 bits of getValue(). If getValue() returns a
        // wider type, a value of 70000 is written as 4464.
        writer.write((short) bitmap.getValue());
    }
}
