/*
 * Reads pen data: unsigned flags, a unit code and a float width, then optional data whose layout
 * FlaggedRecordReader2 chooses from those flags.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.PenData;
import com.belvovio.signature.internal.emfplus.PenData3;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class GradientRecordReader extends RecordReader {
    @Override
    public SizedObject read(BinaryReader reader) {
        PenData obj = new PenData();
        obj.setDataFlags(reader.readUInt32() & 0xFFFFFFFFL);
        obj.setPenUnit((int) reader.readUInt32());
        obj.setPenWidth(reader.readSingle());
        // The flags are handed on after masking, so the optional reader receives them as an
        // unsigned value.
        obj.setOptionalData((PenData3) new FlaggedRecordReader2(obj.getDataFlags()).read(reader));
        return obj;
    }
}
