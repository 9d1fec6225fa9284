/*
 * Reads an object id and five 32-bit fields in fixed order. The length is read through IntReader
 * rather than directly, and the capacity and reserved words follow it.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.RangeValues;

public class PenDataReader {
    public static RangeValues read(BinaryReader reader) {
        RangeValues values = new RangeValues();
        values.setObjectId(ObjectIdReader.read(reader));
        values.setSourceIndex(reader.readInt32());
        values.setTargetIndex(reader.readInt32());
        values.setLength(IntReader.readInt(reader));
        values.setCapacity(reader.readInt32());
        values.setReserved(reader.readInt32());

        return values;
    }
}
