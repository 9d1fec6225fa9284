/*
 * Reads two readUInt32 values into an IdPair, as major then minor.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.IdPair;
import com.belvovio.signature.internal.io4.BinaryReader;

public class PointReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        IdPair idPair = new IdPair();
        idPair.setMajor(reader.readUInt32());
        idPair.setMinor(reader.readUInt32());
        return idPair;
    }
}
