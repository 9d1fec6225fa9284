/*
 * Reads two single-precision values, width first and then height, and returns them as a SizeF2; no
 * range or sign checks are applied.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.SizeF2;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class PairRecordReader extends RecordReader {
    @Override
    public SizedObject read(BinaryReader reader) {
        SizeF2 obj = new SizeF2();
        obj.setWidth(reader.readSingle());
        obj.setHeight(reader.readSingle());
        return obj;
    }
}
