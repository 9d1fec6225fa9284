/*
 * Reads an IntSextet as two readInt32 values followed by four readUInt16 values, 12 bytes in all.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.IntSextet;
import com.belvovio.signature.internal.io4.BinaryReader;

public class LogFontReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        IntSextet sextet = new IntSextet();
        sextet.setFirst(reader.readInt32());
        sextet.setSecond(reader.readInt32());
        sextet.setThird(reader.readUInt16());
        sextet.setFourth(reader.readUInt16());
        sextet.setFifth(reader.readUInt16());
        sextet.setSixth(reader.readUInt16());
        return sextet;
    }
}
