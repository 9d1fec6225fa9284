/*
 * Reads and writes a flags int followed by a length-prefixed int array.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.PaletteRecord;

public final class IntArrayCodec {
    public static PaletteRecord readIntArray(DataReader dataReader) {
        PaletteRecord PaletteRecord = new PaletteRecord();
        PaletteRecord.setFlags(dataReader.readInt());
        PaletteRecord.setValues(IntArrays.readIntArray(dataReader.readInt(), dataReader));
        return PaletteRecord;
    }

    public static void writeIntArray(PaletteRecord PaletteRecord, BinaryWriter binaryWriter) {
        binaryWriter.writeInt(PaletteRecord.getFlags());
        int[] values = PaletteRecord.getValues();
        // The count comes from the array itself, so an empty array writes a count of 0 and no
        // values.
        binaryWriter.writeInt(values.length);
        IntArrays.writeIntArray(values, binaryWriter);
    }
}
