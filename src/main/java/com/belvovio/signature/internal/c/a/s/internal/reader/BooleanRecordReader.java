/*
 * Reads a single-precision value and then a 32-bit integer; the integer only sets the enabled
 * flag, which is true for any positive value and false for zero or negative ones.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.ParameterData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class BooleanRecordReader extends RecordReader {
    @Override
    public SizedObject read(BinaryReader reader) {
        ParameterData obj = new ParameterData();
        obj.setValue(reader.readSingle());
        obj.setEnabled(reader.readInt32() > 0);
        return obj;
    }
}
