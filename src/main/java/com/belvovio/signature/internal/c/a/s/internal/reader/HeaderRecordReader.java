/*
 * Reads a font description as a fixed sequence of fields taken back to back from the stream,
 * ending with a family name whose length is given by a preceding field.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.EmfFont;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;

public class HeaderRecordReader extends RecordReader {
    @Override
    public SizedObject read(BinaryReader reader) {
        EmfFont obj = new EmfFont();
        obj.setStyleFlags(RecordArrayReader.readIntValue(reader));
        obj.setEmSize(reader.readSingle());
        obj.setSizeUnit((int) reader.readUInt32());
        obj.setStyleFlags((int) reader.readUInt32());
        obj.setReserved(reader.readUInt32());
        // The unsigned length read here is passed to readStringLong, which reads the family name
        // that follows, so it must come directly before the name.
        obj.setLength(reader.readUInt32());
        obj.setFamilyName(PrimitiveArrayReaders.readStringLong(obj.getLength(), reader));
        return obj;
    }
}
