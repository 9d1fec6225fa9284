/*
 * Reads four single-precision values in the order x, y, width, height and returns them as a
 * RectangleF2, taking them back to back from the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class FourIntReader extends RecordReader {
    @Override
    public SizedObject read(BinaryReader reader) {
        RectangleF2 obj = new RectangleF2();
        obj.setX(reader.readSingle());
        obj.setY(reader.readSingle());
        obj.setWidth(reader.readSingle());
        obj.setHeight(reader.readSingle());
        return obj;
    }
}
