/*
 * Reads two single-precision values, x first and then y, into a PointF2, with no checks on their
 * range or sign.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.PointF2;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class PairValueReader extends RecordReader {
    @Override
    public SizedObject read(BinaryReader reader) {
        PointF2 obj = new PointF2();
        obj.setX(reader.readSingle());
        obj.setY(reader.readSingle());
        return obj;
    }
}
