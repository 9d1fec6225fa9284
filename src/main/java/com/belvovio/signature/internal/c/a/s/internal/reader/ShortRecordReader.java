/*
 * Reads a 32-bit unsigned count followed by two floats, the X and Y focus scales.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.FocusScales;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ShortRecordReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final FocusScales focusScales = new FocusScales();
        focusScales.setFocusScaleCount(binaryReader.readUInt32());
        focusScales.setFocusScaleX(binaryReader.readSingle());
        focusScales.setFocusScaleY(binaryReader.readSingle());
        return focusScales;
    }
}
